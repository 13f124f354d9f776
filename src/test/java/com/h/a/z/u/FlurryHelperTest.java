/*
 * Checks on a Robolectric activity that the flurry_api_key string resource reads as empty, and
 * that after FlurryHelper.flurryInit runs with it, FlurryAgent.logEvent still answers null.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.davidlee.flurryanalytics.FlurryHelper;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlurryHelperTest {
	@Test
	public void theShippedEmptyKeyLeavesAnalyticsOff() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// getIdentifier gives 0 when the resource is absent, and getString(0) then throws, so the
		// test also fails if the resource is removed.
		int id = activity.getResources().getIdentifier("flurry_api_key", "string", activity.getPackageName());
		assertEquals("", activity.getString(id));
		FlurryHelper.flurryInit(activity);
		// Flurry answers null to an event while it is not initialized.
		assertNull(FlurryAgent.logEvent("started"));
	}
}
