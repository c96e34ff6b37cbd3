/*
 * Thin wrappers over android.util.Log at info, error and debug levels; one debug overload uses the
 * fixed tag instead of a caller's tag.
 */
package com.fentenix.alpha.log;

import android.util.Log;

/**
 * SDK log, written through android.util.Log.
 */
public class Log2 {
    private static final String TAG = "fentenix";

    public static void info(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, String extra) {
        // Joins msg and extra with a single space, and a null on either side shows as "null".
        Log.i(tag, msg + " " + extra);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, String extra) {
        Log.d(tag, msg + " " + extra);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
