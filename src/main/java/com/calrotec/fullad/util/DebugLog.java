package com.calrotec.fullad.util;

import android.util.Log;

import com.calrotec.fullad.util.core.Logger;

/**
 * The library's log lines (tag "fullad"); debug lines only in a debuggable build.
 */
public final class DebugLog {

    private static final String TAG = "fullad";

    public static void warn(Object msg) {
        // A null message is logged as "null".
        Log.w(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        // Before Logger.init runs, debug lines are dropped.
        if (Logger.isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
