package com.zalvidex.happytok.utils;

import android.util.Log;

/**
 * Writes to android.util.Log under one tag for every plugin.
 */
public class Logger {
    private static final String TAG = "happytok";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
