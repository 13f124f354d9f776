/*
 * Checks the crop and golden potato rules on a GameScene built directly on the running GameView,
 * with no loop running. Sprites are launched, updated and sent touch events by hand. Results are
 * read from GameScene's static counters and from saved preferences. One test method runs the two
 * parts in order. Each part gets a new GameScene, and the golden part reads the scene's private
 * sprite pools by reflection.
 */
package app.game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.engine.GameScene;
import app.images.SpriteCache;
import game.yiqibababa.huale.Device;
import game.yiqibababa.huale.GameView;

/**
 * The rules the crop potatoes (ThrowPlayer) and the golden potato (HeroSprite type 2) carry, on a
 * forest round built as HintTask builds it, driven directly (the round's loop is not started).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteRulesTest {
	GameView view;
	GameScene scene;

	/** One app start for both parts: a second start in the same run shows the launch ad. */
	@Test
	public void spriteRules() throws Exception {
		// Both parts run on this one device. The finally block closes it even when an assertion
		// fails.
		Device device = new Device(false);
		try {
			assertTrue(device.waitFor(() -> GameView.screenState == 2 && device.main() != null, 20000));
			view = (GameView) ((ViewGroup) device.main().findViewById(android.R.id.content)).getChildAt(0);
			// gameType 1, with a new SpriteCache and a new GameScene, sets up a scene whose loop
			// is never started.
			GameScene.gameType = 1;
			view.levelScreen = new SpriteCache(view);
			scene = view.challengeScreen = new GameScene(view);
			cropFlickJudgedEarlyRipeOrLate();
			scene = view.challengeScreen = new GameScene(view);
			goldenPotatoCollectsTheFieldOnce();
		} finally {
			device.close();
		}
	}

	static void swipeUp(Object sprite, float x, float y) {
		// Sends DOWN at y and then MOVE 50 units higher to the sprite's own onTouch, casting by
		// sprite class. Each event is recycled after use.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE }) {
			MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
			if (sprite instanceof ThrowPlayer) {
				((ThrowPlayer) sprite).onTouch(e, x, y);
			} else {
				((HeroSprite) sprite).onTouch(e, x, y);
			}
			e.recycle();
			y -= 50;
		}
	}

	ThrowPlayer cropAt(int stage) {
		ThrowPlayer crop = new ThrowPlayer(view, 1);
		crop.launch(270, 400, 0);
		// For stage 0 the condition is false at once, so the crop is judged straight after launch.
		// Stage 1 updates until charged, stage 2 until preparing, and after 2000 updates the crop
		// is returned as it is.
		for (int i = 0; i < 2000 && (stage == 1 && !crop.charged || stage == 2 && !crop.preparing); i++) {
			crop.update();
		}
		return crop;
	}

	void cropFlickJudgedEarlyRipeOrLate() {
		// An early flick breaks a combo of 4: the score drops to 0 and 4 is saved as the best in
		// statKeys[1].
		GameScene.score = 4;
		swipeUp(cropAt(0), 270, 380);
		assertEquals("early breaks the combo", 0, GameScene.score);
		assertEquals(4, SharedPrefs.loadInt(view.activity, PotatoInfo.statKeys[1]));
		assertEquals(1, GameScene.pointCount);

		swipeUp(cropAt(1), 270, 380);
		assertEquals("ripe raises the combo", 1, GameScene.score);
		assertEquals(3, GameScene.bonusCount);
		assertEquals(0, GameScene.pointCount);

		swipeUp(cropAt(2), 270, 380);
		assertEquals("late breaks the combo", 0, GameScene.score);
		assertEquals(1, GameScene.pointTotal);

		// With item 1 set, an early flick leaves the combo and the coins as they were.
		GameScene.itemLocked[1] = 1;
		swipeUp(cropAt(0), 270, 380);
		assertEquals("item 1 keeps the combo", 1, GameScene.score);
		assertEquals(3, GameScene.bonusCount);
		// Types 16, 17 and 18 tally early, ripe and late flicks: two early, one ripe and one late
		// in this part.
		assertEquals(2, GameScene.itemCounts[16]);
		assertEquals(1, GameScene.itemCounts[17]);
		assertEquals(1, GameScene.itemCounts[18]);
	}

	Object pool(String name) throws Exception {
		// Reads a private field of the current scene by name, so the sprite pools are available
		// without the loop spawning from them.
		Field f = GameScene.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(scene);
	}

	void goldenPotatoCollectsTheFieldOnce() throws Exception {
		HeroSprite gold = ((HeroSprite[]) pool("groupTwo"))[0];
		HeroSprite bomb = ((HeroSprite[]) pool("groupOne"))[0];
		HeroSprite flower = ((HeroSprite[]) pool("groupNine"))[0];
		ThrowPlayer crop = ((ThrowPlayer[]) pool("throwOne"))[0];
		// One sprite of each kind goes into four different slots, then a single swipe goes to the
		// golden potato. Each of the four is counted once.
		gold.launch(270, 700, 0);
		bomb.launch(120, 500, 1);
		flower.launch(420, 500, 2);
		crop.launch(270, 400, 3);
		swipeUp(gold, 270, 680);
		assertEquals(1, GameScene.itemCounts[2]);
		assertEquals(1, GameScene.itemCounts[1]);
		assertEquals(1, GameScene.itemCounts[9]);
		assertEquals("collected crops score as ripe", 1, GameScene.itemCounts[17]);
		assertEquals("a collected bomb keeps the combo", 4, GameScene.score);
		assertTrue(bomb.useAlt && crop.inAir);
	}
}
