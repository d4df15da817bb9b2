// Plain stand-in for the Eros framework host (written from the project's calls): sends native messages to a page as global events.
package com.eros.framework.manager.impl;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public class GlobalEventManager {
    /** The global event under which a page receives pushed messages. */
    public static final String PUSH_MESSAGE = "pushMessage";

    public static void pushMessage(WXSDKInstance instance, Map<String, Object> message) {
        instance.fireGlobalEvent(PUSH_MESSAGE, message);
    }
}
