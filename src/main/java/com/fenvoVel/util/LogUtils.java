/*
 * Wraps android.util.Log behind one switch, isDebug: when it is false, all eight methods return
 * without logging. The one-argument forms always log under a fixed tag. The two-argument forms
 * take the caller's tag and otherwise behave the same.
 */
package com.fenvoVel.util;

import android.util.Log;

public class LogUtils {
    /**
     * This is public and mutable, so any code can silence or restore all output from this class at
     * run time.
     */
    public static boolean isDebug = true;

    private static final String TAG = "dongdong";

    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }
}
