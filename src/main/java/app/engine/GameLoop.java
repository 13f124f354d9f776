package app.engine;

import app.data.BonusTable;
import app.draw.GameUtil;

/**
 * Runs the update loop for the current phase; the frame time comes from the level delay table.
 */
public final class GameLoop extends Thread {
	final int frameDelayMs = 3;
	volatile boolean stopRequested;
	private volatile boolean running;
	GameScene scene;

	public GameLoop(GameScene scene) {
		stopRequested = false;
		this.scene = scene;
		running = false;
	}

	public final void requestStop() {
		stopRequested = true;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public final void run() {
		// running starts false, so setRunning(true) must be called before start() or the loop
		// exits at once.
		while (running) {
			long t = System.currentTimeMillis();
			if (!scene.paused) {
				switch (GameScene.gameType) {
					case 1:
						scene.updateMapOneSprites();
						break;
					case 2:
						scene.updateMapTwoSprites();
						break;
					case 3:
						scene.updateMapThreeSprites();
						break;
				}
				if (GameScene.playing && !GameScene.menuPaused) {
					scene.updateCommonSprites();
				}
			}
			// Once requested, ticks use the short fixed delay instead of the per-level one.
			if (stopRequested) {
				long pause = frameDelayMs - (System.currentTimeMillis() - t);
				if (pause > 0) {
					GameUtil.sleep(pause);
				}
			} else {
				// level is 1-based; level 0 (before the first level starts) takes the first delay.
				long pause = BonusTable.levelDelays[Math.max(GameScene.level - 1, 0)] - (System.currentTimeMillis() - t);
				if (pause > 0) {
					GameUtil.sleep(pause);
				}
			}
		}
	}
}
