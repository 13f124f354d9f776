/*
 * Drives a remove-ads offer and keeps its counters in the default shared preferences.
 * showRemoveAdPrompt posts a dialog to the UI thread only when the can_remove_ad flag is true;
 * that dialog bumps show_remove, and its Remove button starts the checkout intent and bumps
 * click_remove. getAdStatsQuery reads the three counters into a query string and clearAdStats
 * deletes them, while remove_ad holds a separate flag.
 */
package com.raldalin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AdRemovalHelper {
    public static void showRemoveAdPrompt(Activity activity) {
    	// runOnUiThread is needed because the dialog's run builds and shows an AlertDialog, which
    	// has to happen on the UI thread.
    	if (activity != null && canRemoveAd(activity)) {
            activity.runOnUiThread(new RemoveAdDialog(activity));
    	}
    }
    
    private static boolean canRemoveAd(Activity activity) {
    	return activity != null ? PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("can_remove_ad", false) : false;
    }

    // Package access to the checkout intent for the dialog's listener
    static void requestCheckout(Activity activity) {
    	startCheckoutIntent(activity);
    }
    
    private static void startCheckoutIntent(Activity activity) {
    	if (activity != null) {
	    	Intent intent = new Intent("joy.sdk.intent.action.checkout");
	    	intent.putExtra("extra_of_pay_param_charge_point", 10000);
	    	intent.addCategory("android.intent.category.DEFAULT");
	    	// setPackage keeps the checkout action inside this app's own package; 10000 is passed
	    	// unchanged as the charge-point extra.
	    	intent.setPackage(activity.getPackageName());
	    	activity.startActivity(intent);
    	}
    }

    public static String getAdStatsQuery(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	int showRemove = sp.getInt("show_remove", 0);
    	int clickRemove = sp.getInt("click_remove", 0);
    	int payRemove = sp.getInt("pay_remove", 0);
    	StringBuilder sb = new StringBuilder();
    	sb.append("show_remove=" + showRemove).append("&");
    	sb.append("click_remove=" + clickRemove).append("&");
    	sb.append("pay_remove=" + payRemove).append("&");
    	String params = sb.toString();
    	// Each counter is followed by "&", so the last one is cut off: counts 3, 1 and 0 give
    	// show_remove=3&click_remove=1&pay_remove=0.
    	return TextUtils.isEmpty(params) ? params : params.substring(0, params.lastIndexOf("&"));
    }

    public static boolean clearAdStats(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	// The && chain stops at the first commit that returns false, leaving the later keys in
    	// place and returning false.
    	return sp.edit().remove("show_remove").commit()
    			&& sp.edit().remove("click_remove").commit()
    			&& sp.edit().remove("pay_remove").commit();
    } 

    public static void setAdRemoved(Context context, boolean removed) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	sp.edit().putBoolean("remove_ad", removed).commit();
    }

    public static boolean isAdRemoved(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value this reports true.
        return sp.getBoolean("remove_ad", true);
    }

    public static boolean recordShow(Context context) {
    	return incrementCounter(context, "show_remove");
    }

    public static boolean recordClick(Context context) {
    	return incrementCounter(context, "click_remove");
    }

    public static boolean recordPayment(Context context) {
    	return incrementCounter(context, "pay_remove");
    }
    
    private static boolean incrementCounter(Context context, final String name) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	int i = sp.getInt(name, 0);
    	// A missing counter reads as 0, so the first call stores 1; the result is whether commit
    	// succeeded.
    	return sp.edit().putInt(name, 1 + i).commit();
    }
}
