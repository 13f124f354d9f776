package app.engine;

import app.draw.GameUtil;

/**
 * Loads the screens off the UI thread and keeps the splash on screen for at least 1000 ms.
 */
final class SplashTask implements Runnable {
	final SplashScreen owner;

	SplashTask(SplashScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		long t = System.currentTimeMillis();
		owner.game.initScreens();
		long pause = 1000 - (System.currentTimeMillis() - t);
		if (pause > 0) {
			GameUtil.sleep(pause);
		}
		// Written from this worker thread; done is volatile, so the loop thread sees it.
		owner.done = true;
	}
}
