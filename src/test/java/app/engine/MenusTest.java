/*
 * Drives the app on a Robolectric device through its main menu. start waits for screen state 2 and
 * returns the GameView in the activity's content. One test toggles music, checks that the choice
 * is saved to the "commontoout" prefs and restored at the next start, then presses Start. The
 * other seeds six ranking rows and collection data, then opens, scrolls and closes the ranking and
 * pages through and leaves the collection. Each test closes its device in @After.
 */
package app.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.draw.SoundManager;
import game.yiqibababa.huale.Device;
import game.yiqibababa.huale.GameView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main menu (state 2) and its overlays, through GameView's touch and tick code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {
	/**
	 * The prefs file the game saves to and reads at start; each test seeds it before start.
	 */
	SharedPreferences prefs;
	Device device;

	@Before
	public void prefs() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("commontoout", Context.MODE_PRIVATE);
	}

	@After
	public void close() {
		device.close();
	}

	void until(BooleanSupplier condition) {
		// Fails the test when the condition is not met within waitFor's 20000 limit.
		assertTrue(device.waitFor(condition, 20000));
	}

	void tap(RectF r) {
		device.tap(r.centerX(), r.centerY());
	}

	/** Starts the app and returns its view once the menu is up. */
	GameView start() {
		device = new Device(false);
		until(() -> GameView.screenState == 2 && device.main() != null);
		// The game view is the first child of android.R.id.content.
		return (GameView) ((ViewGroup) device.main().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void musicSwitchIsSavedAndReadAtNextStartAndLaterStartGoesToTipScreen() {
		prefs.edit().putBoolean("isFirstLoad", true).commit();
		GameView view = start();
		until(() -> SoundManager.titleMusic != null && SoundManager.titleMusic.isPlaying());
		tap(view.startScreen.musicButtonRect);
		assertFalse(GameView.musicEnabled || SoundManager.titleMusic.isPlaying());
		// The default of true makes this check fail if the off setting was not written at once.
		assertFalse(prefs.getBoolean("new_sjf_music", true));

		// A restart checks that the saved switch is read back at start.
		device.close();
		view = start();
		assertFalse(GameView.musicEnabled);
		// musicIndex is 1 while music is off and 0 once it is turned back on.
		assertEquals(1, PlayScene.musicIndex);
		tap(view.startScreen.musicButtonRect);
		assertTrue(GameView.musicEnabled && prefs.getBoolean("new_sjf_music", false));
		assertEquals(0, PlayScene.musicIndex);
		until(() -> SoundManager.titleMusic != null && SoundManager.titleMusic.isPlaying());

		// isFirstLoad is saved: Start leads to the tip screen, not the tutorial.
		tap(view.startScreen.menuButtonRects[0]);
		until(() -> device.states.contains(8));
		// The recorded states must be exactly 1, 2 and 8, with nothing between the menu and the
		// tip screen.
		assertEquals(Arrays.asList(1, 2, 8), device.states);
	}

	@Test
	public void rankingAndCollectionOpenFromMenuShowSavedDataAndClose() {
		SharedPreferences.Editor e = prefs.edit().putInt("rankNum", 6);
		for (int i = 1; i <= 6; i++) {
			// Grades run from 600 down to 100 (700 - i * 100 for i = 1..6), with titles t1..t6 and
			// dates d1..d6.
			e.putInt("grade" + i, 700 - i * 100).putString("chenhao" + i, "t" + i).putString("date" + i, "d" + i);
		}
		// MaxGameTime 3725 is expected back as "1h2m5s": 3725 = 3600 + 120 + 5.
		e.putBoolean("npcIsGained_1", true).putInt("npcGainNumKey_1", 4).putInt("MaxGameTime", 3725).commit();
		GameView view = start();
		PlayScene menu = view.startScreen;

		tap(menu.menuButtonRects[1]);
		RankScreen rank = view.rankScreen;
		assertTrue(menu.rankOpen && rank.mode == 1);
		until(() -> !rank.animating);
		assertArrayEquals(new int[] { 600, 500, 400, 300, 200, 100 }, rank.rankValues);
		assertArrayEquals(new String[] { "t1", "t2", "t3", "t4", "t5", "t6" }, rank.rankNames);
		// The sixth row's date lands in scoreTexts[5].
		assertEquals("d6", rank.scoreTexts[5]);
		// Six rows scroll: a drag of 140 up moves them with the finger, at most until the last row
		// reaches the fifth row's place (106 up). Each move is a new event object, as the framework
		// may give.
		for (int y = 700; y >= 546; y -= 14) {
			// y = 700 gives DOWN, the ten steps from 686 to 560 give MOVE, and 546 gives UP.
			int action = y == 700 ? MotionEvent.ACTION_DOWN : y > 546 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			// Design coordinates are multiplied by GameView's scale factors, so the view gets
			// screen pixels.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 270 * GameView.scaleX, y * GameView.scaleY, 0));
			// A frame after each event lets the tick code apply the move.
			device.frame();
		}
		// The first row has moved up by at least 60 from its resting place.
		assertTrue(rank.cellPositions[0][1] <= rank.limitPositions[0][1] - 60);
		assertTrue(rank.cellPositions[5][1] >= rank.limitPositions[4][1]);
		// The wait also requires rankScreen and rankImages to be released after the ranking
		// closes.
		device.tap(270, 900);
		until(() -> !menu.rankOpen && menu.inputEnabled && view.rankScreen == null && view.rankImages == null);

		tap(menu.menuButtonRects[2]);
		LevelSelect album = view.levelSelect;
		assertTrue(menu.levelSelectOpen && album.sceneType == 1);
		until(() -> !album.introMode && !album.scrolling);
		assertTrue(album.unlocked[0] && !album.unlocked[1]);
		// npcIsGained_1 and npcGainNumKey_1 = 4 show on potato index 0: only the first is
		// unlocked, with four stars.
		assertEquals(4, album.starCounts[0]);
		assertEquals("1h2m5s", album.timeText1);
		tap(album.page0Hit[1]);
		assertTrue(album.dialogOpen && album.selectedStage == 1);
		until(() -> !album.dialogShowing);
		device.tap(270, 900);
		until(() -> !album.dialogOpen);
		// A swipe of 200 turns a page; past page 0 it leaves the collection.
		device.swipe(450, 900, 250, 900, 48);
		until(() -> !album.scrolling);
		assertEquals(1, album.currentPage);
		// Page 0 sits one screen width (540) to the left after the turn.
		assertEquals(-540f, album.scrollPos[0][0], 0f);
		device.swipe(90, 900, 290, 900, 48);
		until(() -> !album.scrolling);
		assertEquals(0, album.currentPage);
		device.swipe(90, 900, 290, 900, 48);
		until(() -> !menu.levelSelectOpen && menu.inputEnabled);
		// Browsing ranking and collection never leaves state 2.
		assertEquals(Arrays.asList(1, 2), device.states);
	}
}
