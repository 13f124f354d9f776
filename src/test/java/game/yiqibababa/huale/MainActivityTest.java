package game.yiqibababa.huale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.draw.SoundManager;
import app.engine.FadeEffect;
import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	Device device;

	@After
	public void close() {
		device.close();
	}

	void toMenu() {
		// Kept so the wait needs a title music player from this launch, not one a previous test
		// left in the static field.
		MediaPlayer old = SoundManager.titleMusic;
		// Reuses a device the test already built, so the volume test keeps the volume it set.
		if (device == null) {
			device = new Device(false);
		}
		assertTrue("no menu with title music", device.waitFor(() -> device.main() != null && GameView.screenState == 2
				&& SoundManager.titleMusic != old && SoundManager.titleMusic.isPlaying(), 15000));
	}

	@Test
	public void launchPassesSplashToMenuWithTitleMusic() {
		toMenu();
		// The splash was drawn, then its exit ran: the logo is freed.
		GameView view = device.main().gameView;
		assertNull(view.openingScreen);
		assertNull(view.background);
		assertEquals(1, (int) device.states.get(0));
		// The rule that exit rests on: a fade-out started while the fade-in still runs ends as a
		// fade-out, so the splash cannot stay up. The loop is idled meanwhile.
		GameView.setActive(false);
		FadeEffect fade = new FadeEffect(view);
		fade.startFadeIn();
		fade.update();
		fade.startFadeOut();
		// Capped at 200 updates, so a fade that never ends fails instead of hanging.
		for (int i = 0; i < 200 && !FadeEffect.fadeOutDone; i++) {
			fade.update();
			assertFalse(FadeEffect.fadeInDone);
		}
		assertTrue(FadeEffect.fadeOutDone);
	}

	@Test
	public void volumeKeysAdjustMusicStreamOnSplashAndMenu() {
		device = new Device(false);
		AudioManager audio = MainActivity.audioManager;
		// A middle level with room both ways: up once to 8, then down twice to 6.
		int volume = 7;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		device.key("VOLUME_UP");
		// Still on the splash here; toMenu follows.
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		toMenu();
		device.key("VOLUME_DOWN");
		device.key("VOLUME_DOWN");
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(device.main().gameView.startScreen != null && !device.main().isFinishing());
	}

	@Test
	public void stopPausesAndRestartResumesMusicAndLoopWithFlurryCallsRun() {
		toMenu();
		// Pause, then stop: the order the system uses when the app leaves the screen.
		device.stack.get(0).pause().stop();
		assertFalse(SoundManager.titleMusic.isPlaying());
		assertFalse(GameView.active);
		// A while in the background, as when the player switches apps.
		device.waitMs(1000);
		device.stack.get(0).restart().resume();
		assertTrue(SoundManager.titleMusic.isPlaying());
		// The loop runs again: the menu's clouds move between two frames.
		device.frame();
		// A copy, because the frame bitmap is redrawn in place every frame.
		Bitmap before = device.frame.copy(Bitmap.Config.ARGB_8888, false);
		device.waitMs(500);
		assertFalse(before.sameAs(device.frame));
		// onStart/onStop reached their Flurry calls; without a key analytics stay off: no session.
		assertFalse(FlurryAgent.isSessionActive());
		assertEquals(2, GameView.screenState);
	}

	@Test
	public void backOnBareMenuShowsSdkQuitDialog() {
		toMenu();
		device.key("BACK");
		// key() has already run one frame, so the dialog is shown by now.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		assertFalse(device.main().isFinishing());
	}
}
