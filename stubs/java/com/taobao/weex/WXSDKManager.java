// Plain stand-in for the Weex SDK (written from the project's calls): finds the live page instances by id.
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new HashMap<>();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    /**
     * Null once the instance has been destroyed.
     */
    public synchronized WXSDKInstance getSDKInstance(String instanceId) {
        return mInstances.get(instanceId);
    }

    synchronized void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    synchronized void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
