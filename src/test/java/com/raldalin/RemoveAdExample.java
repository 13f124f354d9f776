/*
 * Runs the remove-ad flow end to end in one Robolectric test, printing each step rather than
 * asserting. A StubServer on port 8765 starts first, and a preference flag allows the prompt. The
 * prompt's positive button starts an intent, which is resolved and launched as CheckoutActivity.
 * The AdRemovalHelper counters are then printed and cleared, and the two post requests run on a
 * worker thread before the server stops.
 */
package com.raldalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.raldalin.ads.AdRemovalHelper;
import com.raldalin.checkout.CheckoutActivity;
import com.raldalin.request.context.ContextPostRequest;
import com.raldalin.request.params.ParamsPostRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A caller's part: allows and shows the remove-ad prompt, presses Remove, reads and clears the
 * counters, then posts both requests (off the UI thread) to the stand-in server of the settings.
 * Run: mvn -q test -Dtest=RemoveAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdExample {

	@Test
	public void run() throws Exception {
		// A fixed port, not 0: this test sets no RequestConfig URL, so the requests go to whatever
		// addresses it already holds.
		StubServer server = StubServer.start(8765);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// commit() writes synchronously, so the flag is set before showRemoveAdPrompt reads it;
		// without it no dialog appears and the cast below gets null.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("can_remove_ad", true).commit();

		AdRemovalHelper.showRemoveAdPrompt(activity);
		// Idling the main looper runs the posted work, so the dialog is showing before it is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("prompt shown: " + dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println("checkout: " + activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
		// setup() runs the checkout activity through its start synchronously, so any result code
		// it sets is already there to read.
		System.out.println("checkout result: " + (shadowOf(checkout).getResultCode() == Activity.RESULT_OK ? "paid" : "unpaid"));

		System.out.println("stats: " + AdRemovalHelper.getAdStatsQuery(activity));
		AdRemovalHelper.clearAdStats(activity);
		System.out.println("stats cleared: " + AdRemovalHelper.getAdStatsQuery(activity));

		String[] replies = new String[2];
		// The requests run off the test thread, as RequestsTest says callers must; join() makes
		// both array writes visible here before printing.
		Thread thread = new Thread(() -> {
			replies[0] = new ContextPostRequest(activity).execute();
			replies[1] = new ParamsPostRequest(activity, "session", 42, 3).execute();
		});
		thread.start();
		thread.join();
		System.out.println("replies: " + replies[0] + " " + replies[1]);
		System.out.println("server got /context: " + server.received("/context"));
		System.out.println("server got /params: " + server.received("/params"));
		server.stop();
	}
}
