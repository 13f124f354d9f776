/*
 * Drives the tutorial (state 3) from the main menu, entered either through the first menu button
 * or the help button, and pulls its three potatoes with real swipes. While it waits, the test
 * records each tip shown. Potatoes are pulled on their hint, too early while wobbling, or too late
 * while jumping, and the test checks the image and message for each case. A wrong pull sends the
 * potato back to be pulled again. The first test follows the run on to the tip screen and a round.
 * The second checks a short drag and the skip panel back to the menu.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.data.SharedPrefs;
import app.draw.SoundManager;
import app.game.sprite.NpcSprite;
import game.yiqibababa.huale.Device;
import game.yiqibababa.huale.GameView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The tutorial (state 3) driven through GameView's own touch and tick code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
	Device device;
	GameView view;
	PotatoScreen level;
	/**
	 * Tip texts in the order they appeared, one entry per change, compared at the end with the
	 * screen's full tip list.
	 */
	final List<String> tips = new ArrayList<>();

	@After
	public void close() {
		if (device != null) {
			device.close();
		}
	}

	/** Frames until the condition holds, noting each new tip on the board. */
	void until(BooleanSupplier condition) {
		// Compared by reference, so a tip is added whenever the board holds a different String
		// object than the last one noted. The failure message carries device.states and
		// device.stack.
		assertTrue(device.states + " " + device.stack, device.waitFor(() -> {
			if (level != null && level.tipText != null && (tips.isEmpty() || tips.get(tips.size() - 1) != level.tipText)) {
				tips.add(level.tipText);
			}
			return condition.getAsBoolean();
		}, 20000));
	}

	/**
	 * help picks the start screen's help button, otherwise the first menu button. Either way it
	 * waits for state 3 with the overlay gone before keeping the tutorial screen in level.
	 */
	void enter(boolean help) {
		device = new Device(false);
		until(() -> GameView.screenState == 2 && device.main() != null);
		view = (GameView) ((ViewGroup) device.main().findViewById(android.R.id.content)).getChildAt(0);
		RectF button = help ? view.startScreen.helpButtonRect : view.startScreen.menuButtonRects[0];
		device.tap(button.centerX(), button.centerY());
		until(() -> GameView.screenState == 3 && !view.tutorialScreen.overlayShown);
		level = view.tutorialScreen;
	}

	/** A swipe up of 70 units from the potato hole: past the 42.7-unit threshold on its second move. */
	NpcSprite pull(int i, BooleanSupplier when) {
		// Waits until the potato is up (state 1), visible, and the caller's timing condition
		// holds, then swipes from y 630 to 560. Afterwards the potato must be active and hidden.
		NpcSprite potato = level.potatoes[i];
		until(() -> potato.state == 1 && !potato.hidden && when.getAsBoolean());
		device.swipe(270, 630, 270, 560, 48);
		assertTrue(potato.active && potato.hidden);
		return potato;
	}

	void touch(int action, float y) {
		// Coordinates are in design units and are scaled to the view by GameView.scaleX and
		// scaleY. x stays at the hole's 270.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 270 * GameView.scaleX, y * GameView.scaleY, 0));
	}

	@Test
	public void firstStartPullsEarlyGreatLateThenGoesToTipScreenAndRound() {
		enter(false);
		// Sound effects are on for this start; on the help path in the other test they are off.
		assertTrue(PotatoScreen.sfxEnabled);
		assertTrue(SharedPrefs.loadBoolean(view.activity, "isFirstLoad"));
		// The tutorial's potato images: index 1 for a pull on the hint, 0 for too early, 2 for too
		// late, as the assertions below check.
		Object[] ripe = view.teachImages.tuduImages;

		NpcSprite p0 = level.potatoes[0];
		until(() -> p0.showHint && level.showingIcon);
		NpcSprite p = pull(0, () -> p0.showHint);
		assertSame(ripe[1], p.bitmap);
		until(() -> p0.finished && !level.showingIcon);

		// Potato 1 pulled while it still wobbles: too early, stops mid-air and comes back.
		NpcSprite p1 = pull(1, () -> level.potatoes[1].wobbleIn);
		assertSame(ripe[0], p1.bitmap);
		until(() -> level.messageActive);
		// The leading space is part of the expected text.
		assertEquals(" Too early!", level.messageText);
		// After a wrong pull the potato returns to state 1, visible, and must then be pulled on
		// its hint.
		until(() -> p1.state == 1 && !p1.hidden);
		pull(1, () -> p1.showHint);
		assertSame(ripe[1], p1.bitmap);
		until(() -> p1.finished);
		assertEquals("Great!", level.messageText);

		// Potato 2 pulled after its shine, while it jumps: too late.
		NpcSprite p2 = pull(2, () -> level.potatoes[2].jumpUp);
		assertSame(ripe[2], p2.bitmap);
		until(() -> "Too late!".equals(level.messageText));
		until(() -> p2.state == 1 && !p2.hidden);
		pull(2, () -> p2.showHint);
		until(() -> p2.finished);

		until(() -> GameView.screenState == 4);
		assertEquals(Arrays.asList(level.tipMessages), tips);
		// From the first tutorial state on, the run passes through exactly tutorial, tip screen,
		// round.
		assertEquals(Arrays.asList(3, 8, 4), device.states.subList(device.states.indexOf(3), device.states.size()));
	}

	@Test
	public void helpShortDragSpringsBackAndSkipReturnsToMenuWithTitleMusic() {
		enter(true);
		assertFalse(PotatoScreen.sfxEnabled);
		NpcSprite p0 = level.potatoes[0];
		until(() -> p0.showHint);
		// A 30-unit drag from 630 to 600 stays under the pull threshold. The potato swells but
		// stays inactive, and on release it springs back to scale 1, neither hidden nor finished.
		touch(MotionEvent.ACTION_DOWN, 630);
		touch(MotionEvent.ACTION_MOVE, 600);
		assertTrue(p0.npcScale > 1 && !p0.active);
		touch(MotionEvent.ACTION_UP, 600);
		until(() -> p0.npcScale == 1 && !p0.animating);
		assertFalse(p0.hidden || p0.finished);

		MediaPlayer old = SoundManager.titleMusic;
		// The panel tap skips the tutorial. Leaving drops tutorialScreen and teachImages and
		// starts a new title track.
		device.tap(level.panelRect.centerX(), level.panelRect.centerY());
		until(() -> GameView.screenState == 2 && SoundManager.titleMusic != old && SoundManager.titleMusic.isPlaying());
		assertNull(view.tutorialScreen);
		assertNull(view.teachImages);
		// The 300 ms wait lets any further state change land before the history check, which must
		// show only the return to the menu.
		device.waitMs(300);
		assertEquals(Arrays.asList(3, 2), device.states.subList(device.states.indexOf(3), device.states.size()));
	}
}
