/*
 * Drives a looping rise-and-fade of one bitmap. start sets a path from (120, 600) up to (120, 520)
 * and a delay. update, called once per frame, first waits out that delay. It then repeatedly moves
 * the image up while lowering alpha, pauses, and restarts the rise.
 */
package app.game.sprite;

import android.graphics.Bitmap;

import game.yiqibababa.huale.GameView;

public final class BarSprite {
    public final int stateIdle = 1;
    public final int stateActive = 2;
    int timer;
    public GameView context;
    public float[] position;
    public Bitmap image;
    public boolean waiting;
    public int phase;
    public int alpha;
    int duration;
    int frameCounter;
    int elapsed;
    final float speed = 80.0f;
    final int steps = 2;
    final float decay = 1.0f;
    final int fadeTime = 100;
    final int stepCount = 3;
    final int lowTime = 50;
    final int holdTime = 200;
    float[] startPos;
    float[] endPos;
    boolean fading;
    public boolean pending;

    public BarSprite(final GameView context) {
        this.context = context;
        this.fading = false;
        this.waiting = false;
        this.pending = false;
        this.phase = 1;
    }

    /**
     * Restarts each cycle at the start point, fully opaque. position is first assigned here, so it
     * stays null until the delay in update has passed.
     */
    private void resetFade() {
        this.fading = true;
        this.frameCounter = 0;
        this.position = this.startPos.clone();
        this.alpha = 255;
    }

    public final void update() {
        if (this.phase == 2) {
            // Every third update, y drops by 1 and alpha by 3. The 80 steps from 600 to 520 leave
            // alpha at 15, which is then forced to 0.
            if (this.fading && this.frameCounter++ >= 2) {
                this.position[1] -= this.decay;
                this.alpha -= 3;
                if (this.position[1] <= this.endPos[1]) {
                    this.position[1] = this.endPos[1];
                    this.fading = false;
                    this.alpha = 0;
                    this.waiting = true;
                    this.timer = 0;
                }
                this.frameCounter = 0;
            }
            // Holds for 101 updates before the next rise begins.
            if (this.waiting && this.timer++ >= 100) {
                this.waiting = false;
                this.resetFade();
            }
            if (this.pending && this.elapsed++ >= this.duration) {
                this.resetFade();
                this.pending = false;
            }
        }
    }

    public final void start(final Bitmap image, final int mode) {
        this.image = image;
        (this.startPos = new float[2])[0] = 120.0f;
        this.startPos[1] = 600.0f;
        (this.endPos = new float[2])[0] = 120.0f;
        this.endPos[1] = 520.0f;
        this.phase = 2;
        this.elapsed = 0;
        // Mode 1 delays the first rise by 51 updates and mode 2 by 201. Any other mode keeps the
        // previous duration.
        switch (mode) {
            case 1: {
                this.duration = 50;
                break;
            }
            case 2: {
                this.duration = 200;
                break;
            }
        }
        this.pending = true;
    }
}
