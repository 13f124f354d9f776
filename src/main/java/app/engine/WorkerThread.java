/*
 * Polls every 10 ms during frenzy until the board is clear. It then clears the stop request,
 * resumes spawning, ends frenzy, restarts the countdown and unpauses the timer; clearing
 * frenzyActive ends the loop.
 */
package app.engine;

import app.draw.GameUtil;

final class WorkerThread extends Thread {
    final GameScene owner;

    WorkerThread(GameScene scene) {
        super();
        owner = scene;
    }

    @Override
    public final void run() {
        while (owner.frenzyActive) {
            if (owner.isBoardClear()) {
                owner.gameLoop.stopRequested = false;
                owner.resumeSpawning();
                owner.frenzyActive = false;
                GameScene.startCountdown();
                owner.timer.setPaused(false);
            }
            GameUtil.sleep(10L);
        }
    }
}
