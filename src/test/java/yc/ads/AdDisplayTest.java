/*
 * Checks AdDisplay against the Facade singleton. Each show call must add one MODE@POS entry to
 * adRequests, in call order. exitGame must open a quit dialog whose positive and neutral buttons
 * each finish the activity and call System.exit(0). A temporary SecurityManager turns the exit
 * into an exception so the JVM keeps running, and the previous manager is restored afterwards.
 */
package yc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.h.a.z.u.Facade;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayTest {
	@Test
	public void eachCallAsksTheFacadeForItsAd() {
		// adRequests belongs to the singleton and outlives each test, so it is emptied before the
		// calls are compared.
		Facade.Instance().adRequests.clear();
		AdDisplay.showStartInterstitial();
		AdDisplay.showPauseInterstitial();
		AdDisplay.showLevelPassInterstitial();
		AdDisplay.showBottomBanner();
		assertEquals(Arrays.asList("INTERSTITIAL@GAME_START", "INTERSTITIAL@GAME_PAUSE",
				"INTERSTITIAL@GAME_PASSLEVEL", "BANNER@MIDDLE_BOTTOM"), Facade.Instance().adRequests);
	}

	/** System.exit throws this instead of ending the test JVM. */
	static class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			this.status = status;
		}
	}

	@Test
	public void eachQuitButtonOfTheQuitDialogFinishesAndExits() {
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only System.exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL }) {
				Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
				// Facade.onQuit uses the adaptor made in onCreate, so each round binds the facade
				// to its new activity first.
				Facade.Instance().onCreate(activity);
				AdDisplay.exitGame();
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				assertTrue(dialog.isShowing());
				dialog.getButton(button).performClick();
				try {
					// The exit happens while the looper runs the click's work; if idle() returns
					// normally, no exit was made.
					Shadows.shadowOf(Looper.getMainLooper()).idle();
					throw new AssertionError("button " + button + " did not end the process");
				} catch (ExitTrapped exit) {
					assertEquals(0, exit.status);
				}
				// finish() must have run before System.exit, since the activity already reports
				// finishing after the trapped exit.
				assertTrue(activity.isFinishing());
			}
		} finally {
			System.setSecurityManager(before);
		}
	}
}
