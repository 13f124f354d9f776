package app.engine;

import app.data.BonusTable;
import app.draw.GameUtil;

/**
 * Runs the update loop for the current phase; the frame time comes from the level delay table.
 */
public final class GameLoop extends Thread {
	final int frameDelayMs = 3;
	boolean stopRequested;
	private boolean running;
	GameScene menu;

	public GameLoop(GameScene menu) {
		stopRequested = false;
		this.menu = menu;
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
			if (!menu.paused) {
				switch (GameScene.phase) {
					case 1:
						menu.updateGroupB();
						break;
					case 2:
						menu.updateGroupC();
						break;
					case 3:
						menu.updateGroupD();
						break;
				}
				if (GameScene.inGame && !GameScene.helpOpen) {
					menu.updateGroupA();
				}
			}
			// Once requested, ticks use the short fixed delay instead of the per-level one.
			if (stopRequested) {
				long pause = frameDelayMs - (System.currentTimeMillis() - t);
				if (pause > 0) {
					GameUtil.sleep(pause);
				}
			} else {
				// level is 1-based and indexes the delay table directly; level 0 or a level past
				// the table's end throws.
				long pause = BonusTable.levelDelays[GameScene.level - 1] - (System.currentTimeMillis() - t);
				if (pause > 0) {
					GameUtil.sleep(pause);
				}
			}
		}
	}
}
