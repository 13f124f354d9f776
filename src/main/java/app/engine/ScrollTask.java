package app.engine;

import android.view.MotionEvent;

import game.yiqibababa.huale.GameView;

import java.util.TimerTask;

/**
 * Runs every 10 ms while a drag lasts and records the finger's vertical movement since the last
 * sample.
 */
final class ScrollTask extends TimerTask {
    final RankScreen screen;
    private final MotionEvent event;

    ScrollTask(RankScreen ps, MotionEvent e) {
        super();
        screen = ps;
        event = e;
    }

    @Override
    public final void run() {
        // Converts screen pixels into the 540x960 layout coordinates used by clipRect.
        float x = event.getX() / GameView.scaleX;
        float y = event.getY() / GameView.scaleY;
        // Samples taken outside the list panel are skipped, so lastTouchY stays at the last point
        // inside it.
        if (screen.clipRect.contains(x, y)) {
        	screen.scrollOffset = (y - screen.lastTouchY);
        	screen.lastTouchY = y;
        }
    }
}
