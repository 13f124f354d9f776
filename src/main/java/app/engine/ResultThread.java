/*
 * Polls every 10 ms while the level is marked complete. Once the board is clear, it clears the
 * stop request and the flag, which ends the loop, and then shows the level-up.
 */
package app.engine;

import app.draw.GameUtil;

final class ResultThread extends Thread {
    final GameScene owner;

    ResultThread(GameScene scene) {
        super();
        owner = scene;
    }

    @Override
    public final void run() {
        while (owner.levelComplete) {
            if (owner.isBoardClear()) {
                owner.gameLoop.stopRequested = false;
                owner.levelComplete = false;
                owner.showLevelUp();
            }
            GameUtil.sleep(10L);
        }
    }
}
