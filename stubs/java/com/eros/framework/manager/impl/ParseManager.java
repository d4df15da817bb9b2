// Plain stand-in for the Eros framework host (written from the project's calls): parses JSON text into beans.
package com.eros.framework.manager.impl;

import com.alibaba.fastjson.JSON;

public class ParseManager {
    public <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
