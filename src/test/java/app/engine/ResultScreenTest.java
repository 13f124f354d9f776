/*
 * Plays one round to its end, then drives the result board (state 6) on a simulated device through
 * GameView's own touch and tick code. Each round is cut short by writing item counts and coins
 * into GameScene's statics and requesting transition 3. The test then checks the board's counts,
 * the ranking saved in shared preferences, the halo for a new type, and where each board button
 * and the Back key lead. The helpers share the device and view fields, so the test method must set
 * both before it calls start() or round().
 */
package app.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import app.data.GardenerRank;
import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.draw.GameUtil;
import app.draw.SoundManager;
import game.yiqibababa.huale.Device;
import game.yiqibababa.huale.GameView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The result screen (state 6) after a round, through GameView's touch and tick code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {
	/**
	 * Set in the test method; close() shuts the device only when one was created, so an early
	 * failure does not also fail in teardown.
	 */
	Device device;
	GameView view;

	@After
	public void close() {
		if (device != null) {
			device.close();
		}
	}

	/**
	 * Fails the test if the condition does not hold within 30 seconds of device frames.
	 */
	void until(BooleanSupplier condition) {
		assertTrue(device.waitFor(condition, 30000));
	}

	void tap(RectF r) {
		device.tap(r.centerX(), r.centerY());
	}

	void start() {
		// Waits for the main menu (state 2) with its start screen built, then taps the first menu
		// button.
		until(() -> GameView.screenState == 2 && view.startScreen != null);
		tap(view.startScreen.menuButtonRects[0]);
	}

	/** A round, after the tip screen, that ends with these counts and coins. */
	GameScreen round(int coins, int... typeAndCount) {
		until(() -> GameView.screenState == 4 && GameScene.playing);
		// Counts are indexed by item type, 25 slots. The varargs must come in type, count pairs:
		// round(7, 0, 2, 3, 1) sets type 0 to 2 and type 3 to 1, and round(0) leaves every type at
		// zero.
		int[] counts = new int[25];
		for (int i = 0; i < typeAndCount.length; i += 2) {
			counts[typeAndCount[i]] = typeAndCount[i + 1];
		}
		// These totals are written and the round ends through transition 3, so nothing is played.
		// The board is returned once state 6 is reached and its showResult flag is clear.
		GameScene.itemCounts = counts;
		GameScene.comboScore = coins;
		view.challengeScreen.requestTransition(3);
		until(() -> GameView.screenState == 6 && !view.resultBoard.showResult);
		return view.resultBoard;
	}

	int[] counts(GameScreen r) {
		// Same order as the expected arrays: the four group counts, then the score.
		return new int[] { r.countGroup1, r.countGroup2, r.countGroup3, r.countGroup4, r.score };
	}

	void leaveToMenu(Runnable how) {
		// The old player is kept so the wait can require a different title track that is playing,
		// which proves the menu started its music again.
		MediaPlayer old = SoundManager.titleMusic;
		how.run();
		until(() -> GameView.screenState == 2 && SoundManager.titleMusic != old && SoundManager.titleMusic.isPlaying());
	}

	@Test
	public void roundSpoutsIntoCountsSavesRankingAndBoardButtonsLead() {
		// Seeds a ranking of two entries, 100000 titled A and then 10 titled B, and marks type 0
		// as already gained.
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("commontoout", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("isFirstLoad", true).putBoolean(PotatoInfo.npcIsGainedKeys[0], true)
				.putInt("rankNum", 2).putInt("grade1", 100000).putString("chenhao1", "A")
				.putInt("grade2", 10).putString("chenhao2", "B").commit();
		device = new Device(false);
		until(() -> GameView.screenState == 2 && device.main() != null);
		view = (GameView) ((ViewGroup) device.main().findViewById(android.R.id.content)).getChildAt(0);
		Activity a = view.activity;

		// Type 0 (10, known), type 3 (40, new: halo), 16 / 17 / 18 (0 / 3 / 0), 7 coins.
		start();
		GameScreen r = round(7, 0, 2, 3, 1, 16, 2, 17, 3, 18, 1);
		device.swipe(268, 740, 268, 640, 48);
		assertTrue(r.launchPending && r.tapEnabled);
		// The launch's speed is drawn over its whole range, 30 to 50.
		float fastest = 0;
		// 100 draws: the chance that none is above 45 is 0.75^100, about 3e-13, so the bound check
		// is practically certain.
		for (int i = 0; i < 100; i++) {
			fastest = Math.max(fastest, GameUtil.randomFloat(30.0f, 50.0f));
		}
		assertTrue(fastest > 45 && fastest < 50);
		for (int i = 0; i < 3; i++) {
			device.tap(270, 500);
		}
		assertEquals(7, r.launchDelay);
		// A one-element array lets the lambda gather across frames. The halo may show only briefly
		// before the board appears, and |= keeps any frame on which bonusActive was true.
		boolean[] halo = { false };
		until(() -> (halo[0] |= GameScreen.bonusActive) && r.boardVisible);
		// 76 is 2×10 + 1×40 + 3×3 + 7 coins, using the values noted above.
		assertArrayEquals(new int[] { 2, 3, 1, 3, 76 }, counts(r));
		// 76 goes into second place. The ranking grows to three entries, the new entry gets the
		// first title, and B with 10 moves down to third.
		assertEquals(3, SharedPrefs.loadInt(a, "rankNum"));
		assertEquals(76, SharedPrefs.loadInt(a, "grade2"));
		assertEquals(GardenerRank.rankTitles[0], SharedPrefs.loadString(a, "chenhao2"));
		assertEquals("B", SharedPrefs.loadString(a, "chenhao3"));
		assertTrue(SharedPrefs.loadBoolean(a, PotatoInfo.npcIsGainedKeys[3]));
		assertEquals(2, SharedPrefs.loadInt(a, PotatoInfo.npcGainNumKeys[0]));
		assertEquals(76, SharedPrefs.loadInt(a, PotatoInfo.statKeys[0]));

		// Rank: the ranking overlay, closed by a tap outside it.
		tap(r.sprite1Bounds);
		assertTrue(r.showMenu && view.rankScreen != null && view.rankScreen.mode == 2);
		until(() -> !view.rankScreen.animating);
		// A tap near the bottom edge lands outside the overlay and closes it.
		device.tap(270, 900);
		until(() -> !r.showMenu && r.ready);
		// Diary: the collection, left by its exit flag.
		tap(r.sprite4Bounds);
		assertTrue(r.showDialog && view.levelSelect != null);
		until(() -> !view.levelSelect.introMode && !view.levelSelect.scrolling);
		tap(view.levelSelect.flagHit[0]);
		until(() -> !r.showDialog && r.ready);

		// Retry: the tip screen and a new round; its skip button adds all counts at once, once.
		tap(r.sprite3Bounds);
		until(() -> GameView.screenState == 8);
		GameScreen r2 = round(4, 5, 1, 19, 1);
		// The board is ready but not shown yet, so the tap on overBounds is the skip.
		assertTrue(r2.ready && !r2.boardVisible);
		tap(r2.overBounds);
		until(() -> SharedPrefs.loadInt(a, "rankNum") == 4);
		// The extra 300 ms leaves time for a second addition to happen, so the counts below show
		// that the skip added them only once.
		device.waitMs(300);
		assertArrayEquals(new int[] { 1, 0, 0, 1, 44 }, counts(r2));
		assertEquals(4, SharedPrefs.loadInt(a, "rankNum"));
		// 44 takes third place, which pushes 10 down to fourth.
		assertEquals(44, SharedPrefs.loadInt(a, "grade3"));
		assertEquals(10, SharedPrefs.loadInt(a, "grade4"));

		// Main menu button, and the Back key on the next board, both go to the menu.
		leaveToMenu(() -> tap(r2.sprite2Bounds));
		start();
		// A round with no items and no coins.
		GameScreen r3 = round(0);
		tap(r3.overBounds);
		until(() -> r3.boardVisible);
		leaveToMenu(() -> device.key("BACK"));
	}
}
