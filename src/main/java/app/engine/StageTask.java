package app.engine;

import app.draw.SoundManager;

import java.util.TimerTask;

/**
 * Each run raises readyValue first; it starts at -1, so the first run sees 0 and plays sound 15,
 * and the fifth run, past 3, ends the countdown.
 */
final class StageTask extends TimerTask {
    final GameScene owner;

    StageTask(GameScene scene) {
        super();
        owner = scene;
    }

    @Override
    public final void run() {
        owner.readyValue++;
        switch (owner.readyValue) {
            case 0 -> SoundManager.playSound(15);
            case 1 -> SoundManager.playSound(16);
            case 2 -> SoundManager.playSound(17);
            case 3 -> SoundManager.playSound(18);
        }
        owner.startZoom();
        // The zoom still starts on the run that passes index 3, and readyFinished is set on that same
        // run.
        if (owner.readyValue > 3) {
            owner.readyFinished = true;
        }
    }
}
