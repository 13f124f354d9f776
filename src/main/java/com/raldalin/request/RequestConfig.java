package com.raldalin.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The request URLs (settings: the local stand-in server in stubs/stubserver) and the body every
 * request starts with.
 */
public class RequestConfig {
	public static String contextUrl = "http://127.0.0.1:8765/context";
	public static String paramsUrl = "http://127.0.0.1:8765/params";

	// The base fields: package name and version code; the caller's params follow after "&".
	public static String buildBody(Context context, String params) {
		int versionCode = 0;
		try {
			// versionCode stays 0 if the lookup throws.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always found
		}
		String body = "appPackname=" + context.getPackageName() + "&versionCode=" + versionCode;
		// "com.a.b", version 12 and "x=1" give "appPackname=com.a.b&versionCode=12&x=1"; null or
		// empty params add no "&".
		return TextUtils.isEmpty(params) ? body : body + "&" + params;
	}
}
