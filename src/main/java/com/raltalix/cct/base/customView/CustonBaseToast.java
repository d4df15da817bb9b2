/*
 * Shows a toast centred on screen, silently skipping a null context or null/empty text.
 */
package com.raltalix.cct.base.customView;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的Toast
 */
public class CustonBaseToast {

    private CustonBaseToast() {
    }

    /**
     * @param duration Toast.LENGTH_SHORT(0)或Toast.LENGTH_LONG(1)
     */
    public static void CustonBaseToast(Context context, String msg, int duration) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        // Uses the application context, so the toast keeps no reference to the calling screen.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
