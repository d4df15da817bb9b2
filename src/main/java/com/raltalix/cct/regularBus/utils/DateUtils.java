package com.raltalix.cct.regularBus.utils;

import android.content.Context;

/**
 * Text helpers of the regular-bus screens.
 */
public class DateUtils {

    /** The string resource's text. */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
