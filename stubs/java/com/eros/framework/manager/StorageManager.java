// Plain stand-in for the Eros framework host (written from the project's calls): the pages' key-value storage, kept in SharedPreferences.
package com.eros.framework.manager;

import android.content.Context;

public class StorageManager {
    private static final String PREFS_NAME = "eros_storage";

    /**
     * Null when nothing is stored under the key.
     */
    public String getData(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
