/*
 * Lays out the pause menu's images and three button rectangles, tracks which button is pressed and
 * then released over, and animates a slide value. close starts the slide from 0; update advances
 * it by 5 per call and, once it passes 90, runs the chosen action on the challenge screen and
 * clears the menu's pause flags. selected and unlocked are static and shared with other code.
 */
package app.engine;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.draw.SoundManager;
import app.game.sprite.BarSprite;
import game.yiqibababa.huale.GameView;

/**
 * Pause menu that slides open and then acts on the chosen button once the slide reaches 90.
 */
public final class MenuScreen {
	final int buttonCount = 2;
	final float titleY = 120;
	final float rowY = 600;
	final float slideSpeed = 5;
	final int hiddenY = -100;
	final float bottomMargin = 85;
	public static boolean unlocked;
	public static boolean closing;
	public static int selected;
	boolean retracting;
	boolean extending;
	float slide;
	float[] logoPos;
	float[] titlePos;
	float[] footerPos;
	float[][] bounds;
	RectF[] buttonRects;
	boolean[] pressedButtons;
	BarSprite[] buttons;
	GameView game;

	public MenuScreen(GameView game) {
		this.game = game;
		initLayout();
	}

	private void initLayout() {
		buttons = new BarSprite[buttonCount];
		for (int i = 0; i < buttonCount; i++) {
			buttons[i] = new BarSprite(game);
		}
		logoPos = new float[2];
		// Centred horizontally and lifted bottomMargin above the bottom of the 540x960 screen.
		logoPos[0] = (540 - game.pauseImages.wawa.getWidth()) / 2;
		logoPos[1] = 960 - game.pauseImages.wawa.getHeight() - bottomMargin;
		titlePos = new float[2];
		titlePos[0] = 270;
		titlePos[1] = 625;
		footerPos = new float[2];
		// Centred on titlePos[0].
		footerPos[0] = titlePos[0] - game.pauseImages.branch.getWidth() / 2;
		footerPos[1] = 710 - game.pauseImages.branch.getHeight() - bottomMargin;
		bounds = new float[][] { { 100, 108 }, { 167, 230 }, { 149, 375 } };
		buttonRects = new RectF[3];
		buttonRects[0] = new RectF(139, 156, 352, 255);
		buttonRects[1] = new RectF(203, 283, 405, 384);
		buttonRects[2] = new RectF(186, 422, 389, 510);
	}

	public final void close() {
		retracting = false;
		slide = 0.0f;
		extending = true;
	}

	/**
	 * pressedButtons is never allocated here, so touches throw until it is set; unlocked
	 * starts false.
	 */
	public final void onTouch(MotionEvent event, float x, float y) {
		if (unlocked) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					for (int i = 0; i < buttonRects.length; i++) {
						// Only the first rectangle containing the touch is marked pressed.
						if (buttonRects[i].contains(x, y)) {
							pressedButtons[i] = true;
							SoundManager.playSound(1);
							break;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// A selection needs the release to land inside the same button that was
					// pressed; the press is cleared either way.
					for (int i = 0; i < pressedButtons.length; i++) {
						if (pressedButtons[i]) {
							if (buttonRects[i].contains(x, y)) {
								selected = i;
								close();
								unlocked = false;
							}
							pressedButtons[i] = false;
							break;
						}
					}
					break;
			}
		}
	}

	public final void update() {
		if (retracting) {
			slide -= slideSpeed;
			if (slide < 0) {
				slide = 0;
				retracting = false;
			}
		}
		if (extending) {
			slide += slideSpeed;
			// Starting from 0, the slide equals 90 after 18 updates but is not above it; the 19th
			// update makes it 95, which is clamped, so the action runs on that update.
			if (slide > 90.0f) {
				slide = 90.0f;
				extending = false;
				// The selected action runs once, when the slide reaches 90.
				switch (selected) {
					case 0:
						game.challengeScreen.resumePlay();
						// Resuming restarts the map's track (1 forest, 2 garden, 3 cemetery) when
						// no bonus is active, and propMusic otherwise.
						if (GameScene.isNoBonusActive()) {
							switch (GameScene.gameType) {
								case 1:
									if (SoundManager.forestMusic != null) {
										SoundManager.forestMusic.start();
									}
									break;
								case 2:
									if (SoundManager.gardenMusic != null) {
										SoundManager.gardenMusic.start();
									}
									break;
								case 3:
									if (SoundManager.cemeteryMusic != null) {
										SoundManager.cemeteryMusic.start();
									}
									break;
							}
						} else {
							if (SoundManager.propMusic != null) {
								SoundManager.propMusic.start();
							}
						}
						if (SoundManager.timerWarningMusic != null) {
							SoundManager.timerWarningMusic.start();
						}
						break;
					case 1:
						// Buttons 1 and 2 request transitions 2 and 1 respectively.
						game.challengeScreen.requestTransition(2);
						break;
					case 2:
						game.challengeScreen.requestTransition(1);
						break;
				}
				GameScene.menuPaused = false;
				GameScene.menuOpen = false;
			}
		}
		for (int i = 0; i < buttonCount; i++) {
			buttons[i].update();
		}
	}
}
