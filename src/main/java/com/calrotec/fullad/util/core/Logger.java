package com.calrotec.fullad.util.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Debug output (stack traces, debug lines) is on in a debuggable build only.
 */
public final class Logger {

    private static boolean debug = false;

    public static void init(Context ctx) {
        // Debug stays false until init runs, so early debug output is off.
        debug = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }
}
