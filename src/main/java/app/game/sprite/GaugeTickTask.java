package app.game.sprite;

import java.util.TimerTask;

import app.engine.GameScene;

/**
 * Runs on the Timer thread and changes gauge fields with no locking.
 */
final class GaugeTickTask extends TimerTask {
    final TimerGauge gauge;

    GaugeTickTask(TimerGauge gauge) {
        this.gauge = gauge;
    }

    // runs every 10 ms; counts down one second per 1000 ms while in game and not paused
    @Override
    public final void run() {
        if (GameScene.menuPaused || !GameScene.playing || gauge.paused) {
            return;
        }
        gauge.elapsedMs += 10;
        gauge.sweepAngle += gauge.sweepStep;
        // This test holds only because reset() at every whole second brings elapsedMs back to 0,
        // so the next second ends 1000 ms later.
        if (gauge.elapsedMs % 1000 == 0) {
            gauge.secondsLeft -= 1;
            gauge.reset();
            if (gauge.secondsLeft <= 0) {
                gauge.secondsLeft = 0;
                gauge.timeUp = true;
            }
        }
    }
}
