/*
 * In onCreate it sets the static instance, a main-thread handler for push messages, the settings
 * store, the session store and the Eros client, which a system property can point at another
 * server. Token, user ids, client ids, user types and city live in a private SharedPreferences
 * file and survive restarts, while appId, appKey, projectId and loginState live only in fields.
 * Modules are kept by lower-cased name; Scheduler finds one, looks up a one-argument public method
 * by name through reflection and invokes it. Any failure goes to a ModulesCallback that the input
 * bean exposes, or only to the log. mInstance is set in onCreate, so getInstance returns null
 * before that.
 */
package com.raltalix.energyfly.core.Base;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltalix.energyfly.core.Utils.SharePreferencesUtils;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.enums.Environment;
import com.raltalix.energyfly.core.enums.State;
import com.raltalix.energyfly.core.eros.Eros;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The application base of the energyfly core: the login session (kept across restarts), the one
 * Eros HTTP client, and the registry of backend modules that Scheduler calls by name.
 */
public class AppBase extends Application {
    /** The setting that points every request at another server, e.g. http://127.0.0.1:8089. */
    public static final String SERVER_SETTING = "tcc.server";
    /** The action of the broadcast that hands a push payload on (extra "getui_sent_data"). */
    public static final String ACTION_PUSH_MESSAGE = "com.raltalix.energyfly.PUSH_MESSAGE";

    /**
     * Set in onCreate; code that reads it earlier, such as a ModuleBase field initializer, gets
     * null.
     */
    public static AppBase mInstance;

    /**
     * Keys are lower-cased with Locale.ROOT both here and in Scheduler, so names match whatever
     * their case; registering a name again replaces the earlier module.
     */
    private final Map<String, ModuleBase> modules = new HashMap<>();
    private SharedPreferences session;
    private Eros eros;
    private State.LoginState loginState = State.LoginState.LOGIN_STATE_LOGOUT;
    private String appId = "";
    private String appKey = "";
    private String projectId = "";
    private Handler handler;

    public static AppBase getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Bound to the main looper, so sendMessage can be called from any thread and onPushMessage
        // always runs on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onPushMessage(msg);
            }
        };
        // SharePreferencesUtils must be initialised before any of its getters or put, so it is
        // opened first.
        SharePreferencesUtils.init(this);
        session = getSharedPreferences("energyfly_session", MODE_PRIVATE);
        eros = new Eros(this);
        // A non-empty system property sends every request to that server through
        // Eros.changeBaseUrl; unset or empty leaves the modules' own addresses.
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            eros.changeBaseUrl(server);
        }
    }

    /** Adds a module under the name the callers of Scheduler use, and initialises it. */
    public void registerModule(String name, ModuleBase module) {
        modules.put(name.toLowerCase(Locale.ROOT), module);
        // The module is stored before init runs; ModuleBase.init refreshes appBase, which its
        // field initializer may have read as null.
        module.init();
    }

    /**
     * Calls the public method named api of the module named module with the input. A missing
     * module or method, or a method that fails, is reported to the input's callback.
     */
    public void Scheduler(String module, String api, Object input) {
        // String.valueOf turns a null module name into "null", so the lookup fails through fail()
        // instead of throwing.
        ModuleBase target = modules.get(String.valueOf(module).toLowerCase(Locale.ROOT));
        if (target == null) {
            fail(input, "no module " + module);
            return;
        }
        // getMethods lists public methods, inherited ones included; the first with the right name,
        // exactly one parameter and a parameter type that accepts the input is used. A null input
        // matches any one-parameter method of that name.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(api) && method.getParameterTypes().length == 1
                    && (input == null || method.getParameterTypes()[0].isInstance(input))) {
                try {
                    method.invoke(target, input);
                } catch (IllegalAccessException e) {
                    fail(input, e.toString());
                } catch (InvocationTargetException e) {
                    Log.e("Scheduler", module + "." + api, e.getCause());
                    fail(input, String.valueOf(e.getCause()));
                }
                // Once a matching method has been invoked the search stops, whether the call
                // succeeded or failed.
                return;
            }
        }
        fail(input, "no method " + module + "." + api);
    }

    private void fail(Object input, String message) {
        Log.e("Scheduler", message);
        if (input == null) {
            return;
        }
        // Three getter names are tried in turn; the first that returns a ModulesCallback gets
        // onError with code -1, and an input with none of them is only logged.
        for (String getter : new String[]{"getCallback", "getCallBack", "getModulesCallback"}) {
            try {
                Object callback = input.getClass().getMethod(getter).invoke(input);
                if (callback instanceof ModulesCallback) {
                    ((ModulesCallback<?>) callback).onError(-1, message);
                    return;
                }
            } catch (ReflectiveOperationException ignored) {
                // the bean names its callback otherwise
            }
        }
    }

    /** what 0: the Getui client id; what 1: a push payload, handed on to the push receiver. */
    public void sendMessage(Message msg) {
        // Message.obtain copies the message, so the caller may reuse or recycle its own Message
        // after this returns.
        handler.sendMessage(Message.obtain(msg));
    }

    private void onPushMessage(Message msg) {
        // what 0 stores the String payload as the client id, what 1 rebroadcasts it to this
        // package only through setPackage, and any other value is dropped; obj must be a String in
        // both cases.
        if (msg.what == 0) {
            setClientId((String) msg.obj);
        } else if (msg.what == 1) {
            Intent intent = new Intent(ACTION_PUSH_MESSAGE);
            intent.setPackage(getPackageName());
            intent.putExtra("getui_sent_data", (String) msg.obj);
            sendBroadcast(intent);
        }
    }

    public Eros getEros() {
        return eros;
    }

    public Environment getEnvironment() {
        // Always PRODUCT; this class has no setter for it.
        return Environment.PRODUCT;
    }

    private String get(String key) {
        return session.getString(key, "");
    }

    private void put(String key, String value) {
        // A null value is stored as "", the same as get's default, so an unset key and a cleared
        // one read alike.
        session.edit().putString(key, value == null ? "" : value).apply();
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getUserId_2() {
        return get("userId");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public String getUserName() {
        return get("userName");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public String getClientId() {
        return get("clientId");
    }

    public void setClientId(String clientId) {
        put("clientId", clientId);
    }

    public String getRegistrationId() {
        return get("registrationId");
    }

    public void setRegistrationId(String registrationId) {
        put("registrationId", registrationId);
    }

    /** This install's equipment id, made once and kept. */
    public String getDeviceToken() {
        // An empty stored value means no token was made yet; the new UUID with its dashes removed,
        // 32 hex characters, is kept for later calls, and afterLoginOut does not remove it.
        String token = get("deviceToken");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            put("deviceToken", token);
        }
        return token;
    }

    public List<Integer> getUserTypes() {
        List<Integer> types = new ArrayList<>();
        // Stored as numbers joined by commas, e.g. [1, 3] as "1,3"; an empty value splits into one
        // empty token, which is skipped, giving an empty list.
        for (String type : get("userTypes").split(",")) {
            if (!type.isEmpty()) {
                types.add(Integer.valueOf(type));
            }
        }
        return types;
    }

    public void setUserTypes(List<Integer> userTypes) {
        StringBuilder joined = new StringBuilder();
        if (userTypes != null) {
            for (Integer type : userTypes) {
                // The separator goes in only once the builder holds something, so the text never
                // starts with a comma.
                joined.append(joined.length() == 0 ? "" : ",").append(type);
            }
        }
        put("userTypes", joined.toString());
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getProjectId() {
        return projectId;
    }

    /** The app's identity towards the backend, set by the app at start. */
    protected void setAppIdentity(String appId, String appKey, String projectId) {
        this.appId = appId;
        this.appKey = appKey;
        this.projectId = projectId;
    }

    public int getCityId() {
        // 0 when no city has been stored.
        return session.getInt("cityId", 0);
    }

    public void setCityId(int cityId) {
        session.edit().putInt("cityId", cityId).apply();
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        // Falls back to "1.0", and getAppVersionCode to 1, when the package info cannot be read.
        return info == null || info.versionName == null ? "1.0" : info.versionName;
    }

    public String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return String.valueOf(info == null ? 1 : info.versionCode);
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setLoginState(State.LoginState loginState) {
        this.loginState = loginState;
    }

    public void beforeLogon() {
    }

    public void afterLogon() {
    }

    /** The session ends: token, user and user types are forgotten. */
    public void afterLoginOut() {
        loginState = State.LoginState.LOGIN_STATE_LOGOUT;
        // The client id, registration id, device token and city id are left in place.
        session.edit().remove("token").remove("userId").remove("userName").remove("userTypes").apply();
    }
}
