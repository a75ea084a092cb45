/*
 * Logging wrapper around android.util.Log that drops every message while isDebug is false and also
 * drops null messages. The one-argument methods log under TAG, and the two-argument ones under a
 * tag the caller gives.
 */
package com.telnodex.colorelax.utils;

import android.util.Log;

public class L {
    private final static String TAG   = "colorelax";
    /**
     * Public and mutable, so any code can switch all of these methods on or off at runtime; it
     * starts as true.
     */
    public static        boolean isDebug = true;// 是否需要打印bug，可以在application的onCreate函数里面初始化

    /**
     * Throwing here also blocks instantiation through reflection, leaving only the static methods.
     */
    private L() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void w(String msg) {
        if (isDebug && msg != null)
            Log.w(TAG, msg);
    }

    public static void i(String msg) {
        if (isDebug && msg != null)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug && msg != null)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug && msg != null)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug && msg != null)
            Log.v(TAG, msg);
    }

    /**
     * Only the message is null-checked; the tag goes to Log as given.
     */
    public static void w(String tag, String msg) {
        if (isDebug && msg != null)
            Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug && msg != null)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug && msg != null)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug && msg != null)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug && msg != null)
            Log.v(tag, msg);
    }

}
