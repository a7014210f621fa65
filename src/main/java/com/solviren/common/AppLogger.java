package com.solviren.common;

import android.util.Log;

/**
 * Log calls that print only while ENABLE_LOG is on; it also turns on HTTP body logging and the
 * network error toasts.
 */
public class AppLogger {

    /**
     * Static and mutable, so flipping it at run time changes logging, HTTP body logging and the
     * error toasts at once.
     */
    public static boolean ENABLE_LOG = false;

    public static void i(String tag, String msg) {
        if (ENABLE_LOG)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (ENABLE_LOG)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (ENABLE_LOG)
            Log.e(tag, msg);
    }
}
