package app.engine;

import android.graphics.RectF;

import game.yiqibababa.huale.GameView;

/**
 * Per-round state. Only reset writes to it here. It also holds the main menu's shop panel
 * (PlayScene's game.configScreen), which nothing creates: the shop stays unreachable.
 */
public final class RoundState {
    GameView owner;
    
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

    // Shop panel: drop, three bounces, leave, and its sub-panels
    boolean droppingIn, bouncingA, bouncingB, bouncingC, sliding, leaving, detailOpen, failOpen, successOpen;
    int animTick, leaveTick, closeState, confirmState, cancelState, failOkState, successOkState, selected;
    float animTime, offsetY, bounceSpeedA, bounceSpeedB, bounceSpeedC, leaveSpeed, touchX, touchY;
    float[] bgPos, closePos, detailPos, confirmPos, cancelPos, iconPos, labelPos, failPos, failOkPos, successPos, successOkPos;
    float[][] rolePos, statPos;
    int[] roleStates, gains, stats;
    RectF closeRect, confirmRect, cancelRect, failOkRect, successOkRect;
    RectF[] roleRects;

    /**
     * Called when the panel lands: after the drop it starts bounce A, after bounce B it starts
     * bounce C. count tells the two landings apart.
     */
    final void onLanded() {
        if (count++ == 0) {
            bouncingA = true;
        } else {
            bouncingC = true;
        }
        animTick = 0;
        animTime = 0.0f;
    }

    /**
     * Sets the round active and sets its tick and timer counters back to zero.
     */
    public final void reset() {
        active = true;
        tick = 0;
        timer = 0;
    }
}
