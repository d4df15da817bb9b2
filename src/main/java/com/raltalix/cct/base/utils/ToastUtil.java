/*
 * Shows short toasts from any thread. show() ignores a null context or text, and shows the toast
 * at once when called on the main looper. Otherwise it posts the same work to the handler bound to
 * the main looper. showToast() passes the application instance as the context.
 */
package com.raltalix.cct.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raltalix.cct.base.app.TccApplication;

/**
 * Short toasts; callable from any thread (shown on the main thread).
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows the text with the application context. */
    public static void showToast(String text) {
        show(TccApplication.getInstance(), text);
    }

    public static void show(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        // Making a toast needs a looper on the calling thread, so calls from other threads are
        // posted to MAIN instead of being shown here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
