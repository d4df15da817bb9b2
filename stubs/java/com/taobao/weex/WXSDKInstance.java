// Plain stand-in for the Weex SDK (written from the project's calls): one rendered page; runs module calls made by its script.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    /** One module object per module name for the life of the page. */
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> mGlobalEvents = new HashMap<>();

    /**
     * A new instance is live (found by WXSDKManager) until destroy().
     */
    public WXSDKInstance() {
        WXSDKManager.getInstance().add(this);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void destroy() {
        WXSDKManager.getInstance().remove(this);
        for (WXModule module : mModules.values()) {
            module.onActivityDestroy();
        }
    }

    /**
     * Calls a registered module's @JSMethod as the page's script would: arguments in order, a
     * JSCallback among them receiving the result. uiThread methods called off the main thread run
     * on it later.
     */
    public void callModuleMethod(String moduleName, String methodName, Object... args) {
        final WXModule module = getModule(moduleName);
        final Object[] params = args == null ? new Object[0] : args;
        final Method method = findMethod(module.getClass(), methodName, params.length);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(module, params);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        if (method.getAnnotation(JSMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    private synchronized WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + moduleName);
            }
            try {
                module = moduleClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create module " + moduleName, e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        return module;
    }

    private static Method findMethod(Class<?> moduleClass, String methodName, int argCount) {
        for (Method m : moduleClass.getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == argCount
                    && m.isAnnotationPresent(JSMethod.class)) {
                return m;
            }
        }
        throw new IllegalArgumentException(moduleClass.getName() + " has no @JSMethod " + methodName + " taking " + argCount + " arguments");
    }

    /**
     * Delivers a global event to the page; the page's script would receive params under the
     * event's name.
     */
    public synchronized void fireGlobalEvent(String eventName, Map<String, Object> params) {
        List<Map<String, Object>> events = mGlobalEvents.get(eventName);
        if (events == null) {
            events = new ArrayList<>();
            mGlobalEvents.put(eventName, events);
        }
        events.add(params);
    }

    /**
     * The params of each event of that name this page received, oldest first.
     */
    public synchronized List<Map<String, Object>> getGlobalEvents(String eventName) {
        List<Map<String, Object>> events = mGlobalEvents.get(eventName);
        return events == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(events);
    }
}
