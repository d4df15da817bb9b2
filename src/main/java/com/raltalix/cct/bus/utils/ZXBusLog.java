/*
 * Wraps android.util.Log behind one static switch: while s_isDebug is true, each method logs;
 * otherwise it logs nothing and returns -1. s_isDebug stays true until init is called with false.
 * Methods without a tag use APP_TAG. Plain-message methods prefix the message with the caller's
 * file and method name through buildMessage, unless isFormat is false. Throwable variants pass the
 * message unchanged.
 */
package com.raltalix.cct.bus.utils;

import android.util.Log;

public class ZXBusLog {
    /**
     * The Log calls return the number of bytes written; -1 marks a suppressed call.
     */
    private static final int DEFAULT_RESULT = -1;
    private static boolean s_isDebug = true;

    public static final String APP_TAG = "zxbuslog";

    public static void init(boolean isDebug) {
        s_isDebug = isDebug;
    }

    public static boolean isDebug() {
        return s_isDebug;
    }

    public static int d(String msg) {
        return (s_isDebug) ? Log.d(APP_TAG, buildMessage(msg)) : DEFAULT_RESULT;
    }

    public static int d(String msg, boolean isFormat) {
        return (s_isDebug) ? Log.d(APP_TAG, isFormat?buildMessage(msg):msg) : DEFAULT_RESULT;
    }

    public static int e(String msg) {
        return (s_isDebug) ? Log.e(APP_TAG, buildMessage(msg)) : DEFAULT_RESULT;
    }

    public static int e(String msg, boolean isFormat) {
        return (s_isDebug) ? Log.e(APP_TAG, isFormat?buildMessage(msg):msg) : DEFAULT_RESULT;
    }

    public static int d(String tag, String msg) {
        return (s_isDebug) ? Log.d(tag, buildMessage(msg)) : DEFAULT_RESULT;
    }

    public static int d(String tag, String msg, boolean isFormat) {
        return (s_isDebug) ? Log.d(tag, isFormat?buildMessage(msg):msg) : DEFAULT_RESULT;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return (s_isDebug) ? Log.d(tag, msg, tr) : DEFAULT_RESULT;
    }

    /**
     * Unlike the ternary forms, this method and the i, v and w overloads taking a tag and a
     * message return -1 even when the message is written.
     */
    public static int e(String tag, String msg) {
        if (s_isDebug) {
            Log.e(tag, buildMessage(msg));
        }
        return DEFAULT_RESULT;
    }

    public static int e(String tag, String msg, boolean isFormat) {
        return (s_isDebug) ? Log.e(tag, isFormat?buildMessage(msg):msg) : DEFAULT_RESULT;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return (s_isDebug) ? Log.e(tag, msg, tr) : DEFAULT_RESULT;
    }

    public static int i(String tag, String msg) {
        if (s_isDebug) {
            Log.i(tag, buildMessage(msg));
        }
        return DEFAULT_RESULT;
    }
    public static int i(String tag, String msg, Throwable tr) {
        return (s_isDebug) ? Log.i(tag, msg, tr) : DEFAULT_RESULT;
    }

    public static int v(String tag, String msg) {
        if (s_isDebug) {
            Log.v(tag, buildMessage(msg));
        }
        return DEFAULT_RESULT;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return (s_isDebug) ? Log.v(tag, msg, tr) : DEFAULT_RESULT;
    }

    public static int w(String tag, String msg) {
        if (s_isDebug) {
            Log.w(tag, buildMessage(msg));
        }
        return DEFAULT_RESULT;
    }

    public static int w(String tag, Throwable tr) {
        return (s_isDebug) ? Log.w(tag, tr) : DEFAULT_RESULT;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return (s_isDebug) ? Log.w(tag, msg, tr) : DEFAULT_RESULT;
    }

    /**
     * Returns an empty string instead of the trace while logging is off.
     */
    public static String getStackTraceString(Throwable tr) {
        return (s_isDebug) ? Log.getStackTraceString(tr) : "";
    }

    /**
     * 构造一个输出用的消息字符串
     *
     * @return java code中所处位置：文件名，函数名
     */
    private static String buildMessage(String msg) {
        // Frame 0 is buildMessage, frame 1 is the public logging method and frame 2 is its caller.
        // Calling buildMessage through any extra helper would name that helper instead. Example
        // output: "MainActivity.java.onCreate(): started".
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        return caller.getFileName() + "." + caller.getMethodName() + "(): " + msg;
    }
}
