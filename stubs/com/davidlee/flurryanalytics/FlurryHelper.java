// Stand-in for com.davidlee.flurryanalytics.FlurryHelper (not served by Maven Central): starts the real
// FlurryAgent with the API key from the string setting flurry_api_key. The setting ships empty, and
// with no key nothing is built, so analytics stay off and no run reaches Flurry's servers.
package com.davidlee.flurryanalytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryHelper {
	public static void flurryInit(Context context) {
		int id = context.getResources().getIdentifier("flurry_api_key", "string", context.getPackageName());
		String apiKey = id == 0 ? "" : context.getString(id);
		if (apiKey.length() > 0) {
			new FlurryAgent.Builder().build(context, apiKey);
		}
	}
}
