// Plain stand-in for the JPush SDK (a push service, not rebuilt): gives this install a registration id once init has run.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static boolean stopped = true;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        stopped = false;
        SharedPreferences sp = prefs(context);
        if (sp.getString("rid", null) == null) {
            sp.edit().putString("rid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** Empty until init has registered this install, as with the SDK. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }
}
