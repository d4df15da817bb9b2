/*
 * A static wrapper over one private SharedPreferences file that init opens with the application
 * context; the other methods use that field, so init must run before them.
 */
package com.raltalix.energyfly.core.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide key/value settings; AppBase opens the store when the app starts. */
public class SharePreferencesUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("energyfly_settings", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Booleans are stored as booleans; anything else, numbers included, is stored as its
        // String form and null as "", so getString reads it back.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
        // apply writes to disk asynchronously.
        editor.apply();
    }

    /** Never null: "" when the key was never set. */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
