/*
 * Loading screen that shows a random tip: pickTip chooses one of Tips.tipTexts, starts the
 * fade-in, and sets stage 1 and the flags that HintTask and the caller read while the next level
 * is built.
 */
package app.engine;

import android.graphics.Color;

import app.data.Tips;
import app.draw.GameUtil;
import game.yiqibababa.huale.GameView;

public final class HintScreen {
	public boolean tipShown;
	public String tip;
	public boolean ready;
	public boolean finished;
	public static int stage;
	public GameView game;
	final float textSize = 30;
	final int bgColor = Color.BLACK;
	final float boxY = 148;
	final float boxWidth = 610;
	final float boxHeight = 390;

	public HintScreen(GameView game) {
		this.game = game;
	}

	public final void pickTip() {
		int tipIndex = GameUtil.randomInt(0, Tips.tipTexts.length - 1);
		tip = Tips.tipTexts[tipIndex];
		game.fadeEffect.startFadeIn();
		ready = true;
		tipShown = true;
		finished = false;
		stage = 1;
	}
}
