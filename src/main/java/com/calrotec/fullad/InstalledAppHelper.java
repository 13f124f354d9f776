package com.calrotec.fullad;

import android.content.Context;
import android.content.Intent;

import com.calrotec.fullad.data.PrefsStore;

/**
 * Opens the app the user installed from an ad.
 */
public final class InstalledAppHelper {

    public static void launchApp(Context ctx, String pkg) {
        // Null when the package is missing or has no launch activity. Then nothing starts and the
        // stored target stays.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            // Opened once: the stored target is cleared, so later starts go to the game.
            PrefsStore.getInstance(ctx).prefs().edit().putString("targetPackage", "").commit();
        }
    }
}
