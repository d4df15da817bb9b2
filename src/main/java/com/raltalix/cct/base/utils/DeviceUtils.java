package com.raltalix.cct.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.raltalix.energyfly.core.Base.AppBase;

/**
 * Facts about this device and install.
 */
public class DeviceUtils {

    /** This install's id, made once and kept across starts. */
    public static String getDeviceId() {
        return AppBase.getInstance().getDeviceToken();
    }

    /** Same id as getDeviceId. */
    public static String getUUId(Context context) {
        return getDeviceId();
    }

    /** The app's version name, e.g. "1.0"; "" when it cannot be read. */
    public static String getAppMobileInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Maker, model and Android release, e.g. "Google Pixel 3,Android 9". */
    public static String getSystemInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }
}
