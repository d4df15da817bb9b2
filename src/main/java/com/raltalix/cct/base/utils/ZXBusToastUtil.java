package com.raltalix.cct.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the bus screens. The instance keeps one toast, so a new text replaces the one still
 * showing instead of queueing behind it.
 */
public class ZXBusToastUtil {

    private static ZXBusToastUtil instance;

    private final Context context;
    private Toast toast;

    private ZXBusToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ZXBusToastUtil instance(Context context) {
        if (instance == null) {
            instance = new ZXBusToastUtil(context);
        }
        return instance;
    }

    public static void show(Context context, String text) {
        instance(context).showText(text);
    }

    public void showText(String text) {
        if (text == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void showText(int resId) {
        showText(context.getString(resId));
    }
}
