/*
 * Makes an Activity's status bar translucent and tints it transparent. setActionBar sets the
 * window's translucent-status flag on API 19 and later, then has SystemBarTintManager enable and
 * colour the tint. The context passed in must be an Activity, because both methods cast it to one.
 */
package com.raltalix.cct.main.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.custonview.SystemBarTintManager;

/**
 * 状态栏图标颜色
 */

public class SystemBarTintUtils {
    /**
     * @param context
     *            设置状态栏颜色
     *
     *
     */
    public static void setActionBar(Context context) {
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19 on, hence this KITKAT guard and
            // @TargetApi(Build.VERSION_CODES.KITKAT) on the helper.
            setTranslucentStatus(context, true);
        }
        // The cast throws ClassCastException if the context is not an Activity, for example the
        // application context.
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
        tintManager.setStatusBarTintEnabled(true);// 激活状态栏着色
        tintManager.setStatusBarTintResource(context.getResources().getColor(R.color.transparent));// 状态栏颜色
    }

    /**
     * 激活状态栏着色
     *
     * @param context
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Context context, boolean on) {
        Window win = ((Activity) context).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // on sets the translucent flag and false clears it; the other window flags are kept. The
        // attributes only take effect once written back below.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
