package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.data.BonusTable;
import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.game.sprite.HeroSprite;
import game.yiqibababa.huale.Device;
import game.yiqibababa.huale.GameView;

/**
 * A round on the device: from the tip screen through the ready countdown and the level banner to
 * play, pulls by the potato rules, the pause menu, and game over to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundTest {
	Device device;
	GameView view;

	@After
	public void close() {
		if (device != null) {
			device.close();
		}
	}

	/** Main menu, then the tip screen as the menu's Play opens it; returns the round once level 1 runs. */
	GameScene startRound() {
		device = new Device(false);
		// State 2 is the main menu; the first launch can take a while, so the wait is up to 20 s.
		assertTrue("no main menu", device.waitFor(() -> GameView.screenState == 2, 20000));
		// The game view is the first child of the activity's content frame.
		view = (GameView) ((ViewGroup) device.main().findViewById(android.R.id.content)).getChildAt(0);
		view.hintScreen.pickTip();
		// Setting state 8 stands in for tapping Play; from the tip screen the round moves on by
		// itself.
		GameView.screenState = 8;
		return playing();
	}

	/** Waits for the round to leave the tip screen, count down, show its banner and start level 1. */
	GameScene playing() {
		// State 4 is the running round.
		assertTrue("no round", device.waitFor(() -> GameView.screenState == 4, 15000));
		GameScene scene = view.challengeScreen;
		assertTrue("no LEVEL banner", device.waitFor(() -> scene.levelUpShown, 10000));
		// Play starts only once input is enabled and the level transition has ended.
		assertTrue("level 1 never starts", device.waitFor(() -> scene.inputEnabled && !scene.levelTransition, 10000));
		assertEquals(1, GameScene.level);
		// Level 1 starts with the first entry of the level-time table.
		assertEquals(BonusTable.levelTimes[0], GameScene.levelTime);
		return scene;
	}

	/** Puts the first idle potato of the group in a free hole and swipes it up. */
	void pull(GameScene scene, HeroSprite[] group, int slot) {
		HeroSprite potato = null;
		// State 2 marks a potato free to launch; when several match, the last one in the group is
		// used.
		for (HeroSprite p : group) {
			if (p.state == 2) {
				potato = p;
			}
		}
		// The hole is marked used before the launch, so the board treats it as taken.
		GameScene.slotStates[slot] = GameScene.USED_SLOT;
		float[] at = scene.slotPositions[slot];
		potato.launch(at[0], at[1], slot);
		// The swipe waits 100 ms for the potato to rise, then runs 120 units upward from 30 above
		// the hole.
		device.waitMs(100);
		device.swipe(at[0], at[1] - 30, at[0], at[1] - 150, 100);
	}

	/** Stops the spawners and waits for the potatoes up to sink back, so only the test's potatoes are pulled. */
	void quiet(GameScene scene) {
		// With spawning paused, no potato can pop during the test's pulls and change the counts.
		scene.spawningPaused = true;
		assertTrue("potatoes do not sink back", device.waitFor(scene::isBoardClear, 20000));
	}

	@Test
	public void roundRunsFromTipScreenToResult() {
		GameScene scene = startRound();
		// The last two recorded states are the tip screen (8) and then the round (4).
		assertEquals(Arrays.asList(8, 4), device.states.subList(device.states.size() - 2, device.states.size()));
		assertTrue(GameScene.gameType >= 1 && GameScene.gameType <= 3);
		// The test waits for a first pop so spawning is known to run before it is paused.
		assertTrue("no potato pops", device.waitFor(() -> !scene.isBoardClear(), 10000));
		quiet(scene);

		// A pull: the combo rises by one, coins by the type's value (type 3: 40), the type is counted.
		int coins = GameScene.bonusCount;
		// The combo is kept in score.
		int combo = GameScene.score;
		pull(scene, scene.groupThree, 8);
		assertEquals(combo + 1, GameScene.score);
		assertEquals(coins + 40, GameScene.bonusCount);
		// The board was clear before this pull, so this is the only type-3 count.
		assertEquals(1, GameScene.itemCounts[3]);

		// Coins reaching the level's target raise the level and restart its time.
		GameScene.timeLimit = 20;
		// Coins start 40 short of level 1's target, so one type-3 pull reaches it exactly.
		GameScene.bonusCount = BonusTable.coinTargets[0] - 40;
		pull(scene, scene.groupThree, 5);
		// The check allows one second below level 2's time for a tick before it runs.
		assertTrue("no level 2", device.waitFor(() -> GameScene.level == 2 && GameScene.timeLimit >= BonusTable.levelTimes[1] - 1, 15000));

		// Time up: the game-over panel, then the result screen with this round's counts.
		GameScene.timeLimit = 1;
		assertTrue("no game over", device.waitFor(() -> scene.gameOverShown, 5000));
		assertTrue("no result screen", device.waitFor(() -> GameView.screenState == 6, 10000));
		// Two type-3 pulls were made in this round.
		assertEquals(2, GameScreen.itemCounts[3]);
		assertTrue(view.resultBoard != null);
	}

	@Test
	public void bombAndTimePotatoRules() {
		GameScene scene = startRound();
		quiet(scene);
		// The time potato adds 3 s, but never past the level's time.
		GameScene.timeLimit = GameScene.levelTime - 1;
		int coins = GameScene.bonusCount;
		pull(scene, scene.groupZero, 3);
		assertEquals(GameScene.levelTime, GameScene.timeLimit);
		// The time potato is worth 10 coins.
		assertEquals(coins + 10, GameScene.bonusCount);

		// The bomb breaks the combo (saving the best) and takes 10 s once it has gone off.
		GameScene.timeLimit = 40;
		// A combo of 4 lets the test check that the best is saved when the combo breaks.
		GameScene.score = 4;
		pull(scene, scene.groupOne, 10);
		assertEquals(0, GameScene.score);
		// statKeys[1] holds the best combo.
		assertEquals(4, SharedPrefs.loadInt(view.activity, PotatoInfo.statKeys[1]));
		assertTrue("the bomb never goes off", device.waitFor(() -> GameScene.timeLimit <= 30, 5000));
		// One second of slack covers a tick after the bomb.
		assertTrue(GameScene.timeLimit >= 29);
		// The scene stays paused while the shake runs.
		assertTrue("the shake never ends", device.waitFor(() -> !scene.paused, 5000));
	}

	@Test
	public void pauseMenuResumesRestartsAndLeaves() {
		GameScene scene = startRound();
		float px = scene.pauseButtonRect.centerX();
		float py = scene.pauseButtonRect.centerY();

		// The pause button opens the menu; its first button resumes.
		device.tap(px, py);
		assertTrue(GameScene.menuOpen && GameScene.menuPaused);
		// The menu is given 300 ms to appear before its buttons are tapped.
		device.waitMs(300);
		// Screen coordinates of the first menu button at this test's 540x960 mdpi size.
		device.tap(245, 205);
		assertTrue("no resume", device.waitFor(() -> !GameScene.menuOpen && !GameScene.menuPaused, 3000));
		assertTrue(GameScene.playing);

		// Back opens it, and Back again resumes.
		device.key("BACK");
		assertTrue(GameScene.menuOpen);
		device.key("BACK");
		assertTrue("Back does not resume", device.waitFor(() -> !GameScene.menuOpen, 3000));

		// Restart: the tip screen and a new round.
		device.tap(px, py);
		device.waitMs(300);
		// The Restart button at this screen size.
		device.tap(304, 333);
		assertTrue("no tip screen", device.waitFor(() -> GameView.screenState == 8, 5000));
		GameScene next = playing();
		// A restart builds a new scene object.
		assertNotSame(scene, next);

		// Main menu.
		device.tap(px, py);
		device.waitMs(300);
		// The main-menu button at this screen size.
		device.tap(287, 466);
		assertTrue("no main menu", device.waitFor(() -> GameView.screenState == 2, 5000));
	}
}
