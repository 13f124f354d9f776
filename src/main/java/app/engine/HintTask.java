/*
 * Worker run behind the hint: it releases the old screens, for stage 1 picks map type 1 to 3 and
 * builds new level and challenge screens, then pads to at least two seconds before setting
 * finished.
 */
package app.engine;

import app.draw.GameUtil;
import app.images.SpriteCache;

public final class HintTask implements Runnable {
	final HintScreen owner;

	public HintTask(HintScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		long t = System.currentTimeMillis();
		owner.game.releaseScreens();
		switch (HintScreen.stage) {
			case 1:
				GameScene.gameType = GameUtil.randomInt(1, 3);
				owner.game.levelScreen = new SpriteCache(owner.game);
				owner.game.challengeScreen = new GameScene(owner.game);
				break;
		}
		long pause = 2000 - (System.currentTimeMillis() - t);
		if (pause > 0) {
			GameUtil.sleep(pause);
		}
		owner.finished = true;
	}
}
