/*
 * Timer task that runs the shared game clock in 10 ms steps, but only during live, unpaused play.
 * Each full second takes one from timeLimit. At 10 seconds left it plays a warning sound once.
 * When the limit runs out it flags game over.
 */
package app.engine;

import app.draw.SoundManager;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final GameScene owner;

    CountdownTask(GameScene scene) {
        super();
        owner = scene;
    }

    @Override
    public final void run() {
        // Any pause, menu, level transition or item state freezes the clock, so elapsedMs counts
        // only live play.
        if (!GameScene.playing || GameScene.menuPaused || owner.paused || owner.levelTransition || GameScene.itemFlag) return;

        GameScene.elapsedMs += 10;
        if (GameScene.elapsedMs % 1000 == 0) {
            GameScene.timeLimit--;
            if (GameScene.timeLimit == 10) {
                if (owner.warningPending) {
                	SoundManager.playSound(104);
                    owner.warningPending = false;
                }
            } else if (GameScene.timeLimit > 10 && SoundManager.timerWarningMusic != null && SoundManager.timerWarningMusic.isPlaying()) {
            	SoundManager.timerWarningMusic.stop();
            	SoundManager.timerWarningMusic.release();
                SoundManager.timerWarningMusic = null;
                owner.warningPending = true;
            }
        }

        // Every 400 ms of counted time the marker alternates between frames 0 and 1.
        if (GameScene.elapsedMs % 400 == 0) {
            switch (owner.timeMarkerFrame) {
                case 0 -> owner.timeMarkerFrame = 1;
                case 1 -> owner.timeMarkerFrame = 0;
            }
        }

        if (GameScene.timeLimit <= 0) {
            owner.gameOverTimerFinished = true;
        }
    }
}
