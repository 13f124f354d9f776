/*
 * Saves and loads single typed values by key in one private preference file, which every helper
 * opens by the same name on each call. Save helpers commit before returning, and load helpers
 * return false, 0 or an empty string when the key is absent.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers around SharedPreferences.
 */
public final class SharedPrefs {
	//存储int
	public static void saveInt(Activity activity, String tag, int value) {
		SharedPreferences settings = activity.getSharedPreferences(
				"commontoout", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = settings.edit();
		et.putInt(tag, value);
		// commit writes synchronously on the calling thread; its boolean result is ignored, so a
		// failed write goes unnoticed.
		et.commit();
	}

	//存储String
	public static void saveString(Activity activity, String tag, String value) {
		SharedPreferences settings = activity.getSharedPreferences(
				"commontoout", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = settings.edit();
		et.putString(tag, value);
		et.commit();
	}

	//存储boolean
	public static void saveBoolean(Activity activity, String tag, boolean value) {
		SharedPreferences settings = activity.getSharedPreferences(
				"commontoout", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = settings.edit();
		et.putBoolean(tag, value);
		et.commit();
	}

	//读取boolean
	public static boolean loadBoolean(Activity activity, String tag) {
		SharedPreferences share = activity.getSharedPreferences("commontoout",
				Context.MODE_PRIVATE);
		// Returns false for a missing key; a key stored with a different type makes the getter
		// throw ClassCastException.
		return share.getBoolean(tag, false);
	}

	//读取int
	public static int loadInt(Activity activity, String tag) {
		SharedPreferences share = activity.getSharedPreferences("commontoout",
				Context.MODE_PRIVATE);
		// Returns 0 for a missing key, so a stored 0 and an absent key look the same.
		return share.getInt(tag, 0);
	}

	//读取String
	public static String loadString(Activity activity, String tag) {
		SharedPreferences share = activity.getSharedPreferences("commontoout",
				Context.MODE_PRIVATE);
		// Returns an empty string rather than null for a missing key.
		return share.getString(tag, "");
	}
}
