/*
 * Sends SDK messages to logcat at info or debug level, by default under one shared tag.
 */
package com.aldelin.sdk.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "ixmsdk";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
