/*
 * Calls initLayout() and then sleeps out the rest of one second, so introEnd is set no sooner than
 * one second after start; for example, a 300 ms layout is followed by a 700 ms sleep.
 */
package app.engine;

import app.draw.GameUtil;

/**
 * 调用 initLayout()，并保证从开始起至少经过 1 秒后再标记 introEnd。
 */
final class TickTask implements Runnable {
    final LevelSelect owner;

    TickTask(LevelSelect owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long startMs = System.currentTimeMillis();
        this.owner.initLayout();
        long elapsed = System.currentTimeMillis() - startMs;
        long remaining = 1000 - elapsed;
        if (remaining > 0) {
            GameUtil.sleep(remaining);
        }
        this.owner.introEnd = true;
    }
}
