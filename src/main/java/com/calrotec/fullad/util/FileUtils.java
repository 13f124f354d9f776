package com.calrotec.fullad.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    /** A folder in the app's cache dir; the caller creates it. */
    public static String getCachePath(Context ctx, String sub) {
        // Only builds the path; no directory is created here.
        return new File(ctx.getCacheDir(), sub).getPath();
    }
}
