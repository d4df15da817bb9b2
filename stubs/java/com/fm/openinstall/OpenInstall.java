// Stand-in for the OpenInstall SDK (install attribution): every install is organic, with no channel and no bound data.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    /**
     * Answers on the main thread, as the SDK does once its lookup returns.
     */
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", ""));
            }
        });
    }

    public static void reportRegister() {
    }
}
