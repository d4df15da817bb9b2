/*
 * Reads and writes single start-page settings in a named private SharedPreferences file, with the
 * caller's type code choosing the typed getter or put method. A read must pass the type code the
 * value was saved with.
 */
package com.raltalix.startpage.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动页配置存储（SharedPreferences）。type 为值的类型：
 * 1 boolean，2 float，3 int，4 long，5 String
 */
public class StartPagePreferences {
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_LONG = 4;
    public static final int TYPE_STRING = 5;

    /**
     * 读取配置，没有保存过时返回 defValue
     */
    public static Object readConfig(Context context, String fileName, String key, Object defValue, int type) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The contains check makes a missing key return defValue for every type, instead of the
        // fixed fallbacks the typed getters below would give.
        if (!sp.contains(key)) {
            return defValue;
        }
        switch (type) {
            case TYPE_BOOLEAN:
                // Reading a key with a type code other than the one it was saved with makes
                // SharedPreferences throw ClassCastException.
                return sp.getBoolean(key, false);
            case TYPE_FLOAT:
                return sp.getFloat(key, 0f);
            case TYPE_INT:
                return sp.getInt(key, 0);
            case TYPE_LONG:
                return sp.getLong(key, 0L);
            // Any code other than 1 to 4 reads a String, not just TYPE_STRING; defValue must then
            // be a String or null, or the cast fails.
            default:
                return sp.getString(key, (String) defValue);
        }
    }

    /**
     * 保存配置，value 为 null 时删除该项；commit 为 true 时同步写入，否则异步写入
     */
    public static void saveConfig(Context context, String fileName, String key, Object value, int type, boolean commit) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // A null value removes the key, so a later read returns the caller's defValue.
        if (value == null) {
            editor.remove(key);
        } else {
            switch (type) {
                case TYPE_BOOLEAN:
                    // value must match the type code; e.g. TYPE_INT with an Integer works, but a
                    // Long there throws ClassCastException.
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case TYPE_FLOAT:
                    editor.putFloat(key, (Float) value);
                    break;
                case TYPE_INT:
                    editor.putInt(key, (Integer) value);
                    break;
                case TYPE_LONG:
                    editor.putLong(key, (Long) value);
                    break;
                default:
                    // Unknown codes store String.valueOf(value); e.g. the number 12 is saved as
                    // "12".
                    editor.putString(key, String.valueOf(value));
                    break;
            }
        }
        if (commit) {
            // commit blocks until the write is on disk; apply returns at once and writes in the
            // background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
