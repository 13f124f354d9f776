package com.calrotec.fullad.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's stored state, one preferences file: isFirstStart, isShow, showType, audit,
 * net_ads_json, type, picNames, targetPackage and the four counters count0..count3.
 */
public final class PrefsStore {

    private final SharedPreferences prefs;

    private PrefsStore(Context ctx) {
        // Every PrefsStore reads and writes this one private file.
        this.prefs = ctx.getSharedPreferences("fullad", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context ctx) {
        // A new wrapper on each call; all of them share the same stored values.
        return new PrefsStore(ctx);
    }

    public SharedPreferences prefs() {
        return prefs;
    }

    /** The ad type the server sent last (AdFetchTask stores it). */
    public int getType() {
        // 0 until a type has been stored.
        return prefs.getInt("type", 0);
    }

    /** The package of the last ad tapped, "" for none. */
    public String getTargetPackage() {
        return prefs.getString("targetPackage", "");
    }

    public void resetCounts(int[] counts) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < counts.length; ++i) {
            // counts[i] goes to "count" + i; keys beyond the array's length are left as they are.
            editor.putInt("count" + i, counts[i]);
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
