package com.calrotec.fullad.ads;

/**
 * A renderer that follows FullAdActivity's onPause/onResume.
 */
public interface PausableAdRenderer extends AdRenderer {

    void setPaused(boolean paused);

    /**
     * Clears the paused flag, so taps are handled again.
     */
    void resume();
}
