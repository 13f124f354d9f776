package app.engine;

import app.draw.SoundManager;

import java.util.TimerTask;

/**
 * Each run raises stageIndex first, so the first run sees 1 and plays sound 16; case 0 plays only
 * if the index starts below 0.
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
        // The zoom still starts on the run that passes index 3, and stageDone is set on that same
        // run.
        if (owner.readyValue > 3) {
            owner.readyFinished = true;
        }
    }
}
