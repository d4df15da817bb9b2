/*
 * Serializable wrapper around one String, content, set once in the constructor and only readable
 * afterward.
 */
package com.raltalix.cct.event;

import java.io.Serializable;

/**
 * 支付事件(唤起微信)
 */
public class OpenTFWeChatPayEvent implements Serializable {
    private String content;

    public OpenTFWeChatPayEvent(String s) {
        this.content=s;
    }

    public String getContent() {
        return content;
    }
}
