package app.engine;

import java.util.TimerTask;

/**
 * Runs every 10 ms while a drag lasts and records the finger's vertical movement since the last
 * sample.
 */
final class ScrollTask extends TimerTask {
    final RankScreen screen;

    ScrollTask(RankScreen ps) {
        super();
        screen = ps;
    }

    @Override
    public final void run() {
        // The latest move point, which RankScreen stores in the 540x960 layout coordinates used
        // by clipRect.
        float x = screen.touchX;
        float y = screen.touchY;
        // Samples taken outside the list panel are skipped, so lastTouchY stays at the last point
        // inside it.
        if (screen.clipRect.contains(x, y)) {
        	screen.scrollOffset = (y - screen.lastTouchY);
        	screen.lastTouchY = y;
        }
    }
}
