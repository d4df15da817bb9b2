// Plain stand-in for the Weex SDK (written from the project's calls): keeps the module classes pages may call.
package com.taobao.weex;

import android.text.TextUtils;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    /**
     * Registering a name again with the same class is allowed; a name already bound to another
     * class is refused.
     */
    public static synchronized void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        Class<? extends WXModule> old = sModules.get(moduleName);
        if (old != null && old != moduleClass) {
            throw new WXException("module " + moduleName + " is already registered as " + old.getName());
        }
        sModules.put(moduleName, moduleClass);
    }

    static synchronized Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }
}
