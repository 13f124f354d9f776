package app.engine;

import android.graphics.RectF;

import game.yiqibababa.huale.GameView;

/**
 * Per-round state. Only reset writes to it here.
 */
public final class RoundState {
    GameView game;
    
    int level;
    boolean active;
    boolean done;
    boolean hit;
    boolean paused;
    boolean visible;
    boolean ready;
    boolean moving;
    boolean wait;
    boolean flag;
    int mode;
    int phase;
    int count;
    int frame;
    int tick;
    int index;
    int stage;
    float timer;
    float width;
    float height;
    float gap;
    float scale;
    float speed;
    float offset;
    float angle;
    int[] ids;
    float[] posX;
    float[] posY;
    float[] xs;
    float[] ys;
    float[] sizes;
    float[] velocities;
    float[] start;
    float[] end;
    float[] startPos;
    float[] endPos;
    float[] target;
    RectF rect;
    RectF bounds;
    RectF region;
    RectF area;
    RectF zone;
    RectF[] rects;
    float[][] table;
    float[][] grid;
    int[] types;
    int[] codes;

    /**
     * Sets the round active and sets its tick and timer counters back to zero.
     */
    public final void reset() {
        active = true;
        tick = 0;
        timer = 0;
    }
}
