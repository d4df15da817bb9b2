// Stand-in for the OpenInstall SDK (install attribution): no channel; the data bound to the install link comes from the setting openinstall.data (unset: none).
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    /** The setting holding the data bound to the install link, e.g. {"recommendId":"20001","projectId":"..."}. */
    public static final String DATA_SETTING = "openinstall.data";

    /**
     * Answers on the main thread, as the SDK does once its lookup returns.
     */
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", System.getProperty(DATA_SETTING, "")));
            }
        });
    }

    public static void reportRegister() {
    }
}
