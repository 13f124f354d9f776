/*
 * Splash state: centres the company info image on the 540x960 screen, starts the fade-in, and
 * launches SplashTask on a new thread, which sets done after screen setup and at least one second.
 */
package app.engine;

import game.yiqibababa.huale.GameView;

public final class SplashScreen {
	public volatile boolean done;
	public boolean ready;
	public float[] center;
	public GameView game;

	public SplashScreen(GameView game) {
		this.game = game;
		center = new float[2];
		center[0] = (540 - game.background.companyInfoImage.getWidth()) / 2;
		center[1] = (960 - game.background.companyInfoImage.getHeight()) / 2;
		done = false;
		ready = false;
		game.fadeEffect.startFadeIn();
		ready = true;
		done = false;
		new Thread(new SplashTask(this)).start();
	}
}
