package com.raltalix.cct.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltalix.cct.base.app.TccApplication;

/**
 * Small app-wide flags of the bus area (e.g. "updateVersion", "&lt;userId&gt;showMessage",
 * "buspictureversion"), kept in the shared preferences file "zxbus_share".
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "zxbus_share";

    private static SharedPreferences getPreferences() {
        return TccApplication.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }
}
