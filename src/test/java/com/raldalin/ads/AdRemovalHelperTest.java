/*
 * Drives AdRemovalHelper with a Robolectric activity and its default SharedPreferences. The tests
 * cover when the remove-ad prompt appears, what its buttons do to the show_remove, click_remove
 * and pay_remove counters, and which checkout intent Remove starts. They also cover the counters'
 * query string and reset, and the ad-removed flag's default. JUnit builds a new instance per test,
 * so each test gets its own activity through the field initializers.
 */
package com.raldalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdRemovalHelperTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

	/**
	 * Shows the prompt, idles the main looper so the dialog is really up, and returns the latest
	 * dialog, which is null when no prompt was shown.
	 */
	private AlertDialog prompt() {
		AdRemovalHelper.showRemoveAdPrompt(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void promptShowsOnlyWhenAllowedAndCountsEachShow() {
		// can_remove_ad is unset here, so no dialog appears and no show is counted.
		assertNull(prompt());
		assertEquals(0, sp.getInt("show_remove", 0));

		sp.edit().putBoolean("can_remove_ad", true).commit();
		AlertDialog dialog = prompt();
		assertTrue(dialog.isShowing());
		// Each show counts, so two prompts leave show_remove at 2.
		prompt();
		assertEquals(2, sp.getInt("show_remove", 0));

		// The negative button dismisses the dialog without counting a click.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, sp.getInt("click_remove", 0));
	}

	@Test
	public void removeStartsCheckoutInThisPackageAndCountsTheClick() {
		sp.edit().putBoolean("can_remove_ad", true).commit();
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent checkout = shadowOf(activity).getNextStartedActivity();
		assertEquals("joy.sdk.intent.action.checkout", checkout.getAction());
		// 0 is the default passed to getIntExtra, so a missing extra would fail here instead of
		// passing silently.
		assertEquals(10000, checkout.getIntExtra("extra_of_pay_param_charge_point", 0));
		// Resolves to the stand-in declared in this app's manifest.
		assertEquals(activity.getPackageName(), activity.getPackageManager()
				.resolveActivity(checkout, 0).activityInfo.packageName);
		// One click is counted but no payment, since the checkout activity never runs in this
		// test.
		assertEquals(1, sp.getInt("click_remove", 0));
		assertEquals(0, sp.getInt("pay_remove", 0));
	}

	@Test
	public void statsQueryAndClearing() {
		AdRemovalHelper.recordShow(activity);
		AdRemovalHelper.recordShow(activity);
		AdRemovalHelper.recordClick(activity);
		AdRemovalHelper.recordPayment(activity);
		assertEquals("show_remove=2&click_remove=1&pay_remove=1", AdRemovalHelper.getAdStatsQuery(activity));

		// clearAdStats reports true and resets each counter to 0; the query still lists all three
		// keys, as =0 entries.
		assertTrue(AdRemovalHelper.clearAdStats(activity));
		assertEquals("show_remove=0&click_remove=0&pay_remove=0", AdRemovalHelper.getAdStatsQuery(activity));
	}

	@Test
	public void adRemovedDefaultsToTrueAndKeepsWhatIsSet() {
		// With nothing stored the flag reads as removed; an explicit false is kept and read back.
		assertTrue(AdRemovalHelper.isAdRemoved(activity));
		AdRemovalHelper.setAdRemoved(activity, false);
		assertFalse(AdRemovalHelper.isAdRemoved(activity));
	}
}
