/*
 * Animates one of three potato slots in a tutorial scene and reports outcomes to the tutorial
 * screen. While state is 1 and the sprite is not hidden, update steps through a chain of phases,
 * each arming the next: wobble in, wobble settle, a landing frame sequence, a hint pause, a jump
 * sequence and a squash back down. draw renders the current tile frame under matching canvas
 * scales. When hidden, the sprite instead flies along the arc set up by launch, shown as the
 * bitmap chosen by selectBitmap, whose hitType decides whether the flight is cut short.
 */
package app.game.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.draw.GameUtil;
import app.draw.SoundManager;
import app.engine.PotatoScreen;
import game.yiqibababa.huale.GameView;

public final class NpcSprite {
    /**
     * Slot number, 0 to 2, into the position tables. Slot 0 keeps the hint without jumping and, at
     * flight end, sets armDone instead of fading.
     */
    public int index;
    public GameView context;
    public boolean timeoutActive;
    public Bitmap bitmap;
    public int frame;
    public int subFrame;
    public float targetY;
    public float[] position;
    public boolean landing;
    public boolean squashing;
    public boolean jumpUp;
    public float offsetY;
    public boolean showHint;
    public boolean flying;
    public boolean hidden;
    public float targetX;
    public float startX;
    public float startY;
    public float baseScale;
    public RectF bounds;
    public boolean finished;
    public boolean scaling;
    float velocityX;
    float velocityY;
    public boolean animating;
    public boolean scalingUp;
    public boolean scalingDown;
    public boolean hitScaling;
    public boolean wobbleIn;
    public boolean wobbleOut;
    public boolean wobbleDone;
    public int wobbleTicks;
    public float wobbleX;
    public float wobbleY;
    public float npcScale;
    public boolean savedCanvas;
    public boolean restoreCanvas;
    public int scaleDownTicks;
    int hitScaleTicks;
    int timeoutTicks;
    /**
     * 1 means the sprite is updated and drawn. 2, set at construction and at each ending of the
     * phase chain or flight, makes update and draw skip it.
     */
    public int state;
    int hintTicks;
    int flyTicks;
    int jumpTicks;
    int landTicks;
    int flyFrames;
    int squashFrames;
    /**
     * Set by selectBitmap from the phase the sprite was in. During flight, types 1 and 3 stop at
     * hitLimitY for slots 1 and 2, while type 2 flies the whole arc.
     */
    int hitType;
    boolean wobbleReverse;
    /**
     * Frames from launch to the arc's apex. The flight ends once flyFrames exceeds it by 9.
     */
    float flyDuration;
    public boolean scaleBack;
    public boolean active;
    public boolean flipped;
    float scaleDownFactor = 0.96f;
    float squashScale;

    final float tileSize = 128f;
    final float halfSize = tileSize / 2;
    final float startScale = 1.0f;
    final int minStage = 1;
    final int hintDelay = 150;
    final int landFrame = 1;
    final int idleFrame = 0;
    final float baseYOffset = 105f;
    final float squashBottomY = 35f;
    final int typeOne = 1;
    final int typeTwo = 2;
    final int typeThree = 3;
    final float jumpHeight = 128.0f / 3.0f;
    final int maxTries = 2;
    final float minSquash = 0.5f;
    final float bounceRate = 2.0f;
    final float squashFactor = 0.9f;
    final float flyAccel = 1.5f;
    final int hitKind = 1;
    final float hitLimitY = 470f;
    final int maxLevel = 1;
    final float wobbleMin = 0.8f;
    final float wobbleGrow = 1.08f;
    final float wobbleShrink = 0.92f;
    final float wobbleMax = 1.2f;
    final float restoreGrow = 1.02f;
    final float shrinkFactor = 0.97f;
    final float stretchMax = 1.2f;
    final float stretchMin = 0.8f;
    final float unitScale = 1.0f;
    final float unitScaleY = 1.0f;
    final float decayFactor = 0.98f;
    final float growFactor = 1.02f;
    final float squashMin = 0.85f;
    final float squashGrow = 1.08f;
    final float squashShrink = 0.92f;
    final float stretchLimit = 1.1f;
    final int scaleDownKind = 1;
    final int scaleUpKind = 1;
    final int timeoutLimit = 100;
    float hitScaleFactor = 0.96f;
    /**
     * Per-slot coordinates indexed by index. A completed flight snaps position to the slot's
     * startPositions entry, and launch aims the apex at targetPositions.
     */
    float[][] startPositions;
    float[][] targetPositions;
    float[][] exitPositions;


    public NpcSprite(final GameView gameView, final int index) {
        this.context = gameView;
        this.state = 2;
        this.finished = false;
        this.index = index;
        this.startPositions = new float[][]{
                {128.0f, 237.0f},
                {272.0f, 237.0f},
                {414.0f, 237.0f},
        };
        this.targetPositions = new float[][]{
                {158.0f, 170.0f},
                {272.0f, 170.0f},
                {384.0f, 170.0f},
        };
        this.exitPositions = new float[][]{
                {this.targetPositions[0][0] - startPositions[0][0], this.startPositions[0][1]},
                new float[0],
                new float[0]
        };
        // Each exit point mirrors the start across the target horizontally and keeps the start's
        // y. Slot 0 gives 158 + (158 - 128) = 188, slot 2 gives 384 + (384 - 414) = 354, and slot
        // 1 stays at 272.
        this.exitPositions = new float[targetPositions.length][2];
        for (int i = 0; i < exitPositions.length; i++) {
            this.exitPositions[i][0] = this.targetPositions[i][0] + (this.targetPositions[i][0] - this.startPositions[i][0]);
            this.exitPositions[i][1] = this.startPositions[i][1];
        }
    }

    /**
     * Arms the countdown checked at the end of update. After 101 further updates in state 1, it
     * sets state to 2 and starts the screen's fade.
     */
    private void startTimeout() {
        this.timeoutActive = true;
        this.timeoutTicks = 0;
    }

    /**
     * Turns on the scale decay run in update's hidden branch. draw applies npcScale vertically
     * while animating is true.
     */
    public final void startHitScale() {
        this.animating = true;
        this.hitScaling = true;
        this.hitScaleTicks = 0;
    }

    /**
     * The tile is drawn only in state 1. Every scale pivots on position, so the sprite stretches
     * or squashes in place rather than drifting.
     */
    public final void draw(final Canvas canvas) {
        if (this.state == 1) {
            if (this.animating) {
                canvas.save();
                // Vertical-only stretch by npcScale, undone by the restore at the end of the
                // state-1 block.
                canvas.scale(1.0f, this.npcScale, this.position[0], this.position[1]);
                this.savedCanvas = true;
            }
            if (!this.hidden) {
                if (this.wobbleIn || this.wobbleDone) {
                    canvas.save();
                    canvas.scale(this.wobbleX, this.wobbleY, this.position[0], this.position[1]);
                    this.restoreCanvas = true;
                }
                if (this.squashing) {
                    canvas.save();
                    canvas.scale(this.squashScale, 1.0f, this.position[0], this.position[1]);
                    this.restoreCanvas = true;
                    GameUtil.drawTileClipped(this.context.teachImages.tudouLeafOut, position[0] - halfSize, position[1] - halfSize, this.frame, this.subFrame, canvas, this.context.paint, this.targetY);
                } else {
                    GameUtil.drawTile(this.context.teachImages.tudouLeafOut, position[0] - halfSize, position[1] - halfSize, this.frame, this.subFrame, canvas, this.context.paint);
                    if (this.showHint) {
                        canvas.drawBitmap(this.context.teachImages.shine, position[0] - halfSize + 5, position[1] - halfSize - 10, this.context.paint);
                    }
                }
                if (this.restoreCanvas) {
                    canvas.restore();
                    this.restoreCanvas = false;
                }
            } else if (this.bitmap != null) {
                // Hidden sprites show the bitmap chosen by selectBitmap, centred on x with its
                // bottom edge at position y.
                canvas.drawBitmap(this.bitmap, position[0] - this.bitmap.getWidth() / 2, position[1] - this.bitmap.getHeight(), this.context.paint);
            }
            if (this.savedCanvas) {
                canvas.restore();
                this.savedCanvas = false;
            }
        }
        // This sits outside the state check, so the bitmap stays on screen after a finished flight
        // sets state to 2. Unlike the hidden branch, this path has no null check on bitmap.
        if (this.finished) {
            canvas.drawBitmap(this.bitmap, this.position[0] - this.bitmap.getWidth() / 2, this.position[1] - this.bitmap.getHeight(), this.context.paint);
        }
    }

    public final void startScaleUp() {
        this.animating = true;
        this.scalingUp = true;
        this.npcScale = 1.0f;
    }

    public final void stopScaling() {
        this.animating = false;
        this.scalingUp = false;
    }


    // Sets up a ballistic arc from the current target point back towards this slot.
    public final void launch() {
        final float distanceX = this.targetX - this.targetPositions[this.index][0];
        // Solves a·t²/2 = dy for t, where dy is the drop from targetY up to the slot's target y.
        // Then vy = a·t puts the apex of height = vy·n − a·n²/2 exactly dy above targetY at n = t.
        // Example: targetY 245 with slot y 170 gives dy 75, t = sqrt(150 / 1.5) = 10 and vy = 15.
        // At n = 10, height = 150 − 75 = 75, so y = 170. A targetY above the slot's y makes the
        // root NaN.
        this.flyDuration = (float) Math.abs(Math.sqrt((this.targetY - this.targetPositions[this.index][1]) * 2.0f / flyAccel));
        this.velocityY = this.flyDuration * flyAccel;
        // Spreads the horizontal gap over the same t, so at the apex x equals the slot's target x.
        this.velocityX = distanceX / this.flyDuration;


        // The flight is stepped only in update's hidden branch, so hidden must also be true for it
        // to advance.
        this.flying = true;
        this.flyTicks = 0;
        this.flyFrames = 0;

    }

    /**
     * Each timed phase tests a counter with counter++ > 0 (or >= N) and then resets it, so a step
     * runs on every second update, or on every (N+1)th. wobbleIn and wobbleDone share wobbleTicks.
     */
    public final void update() {
        if (this.state == 1) {
            if (!this.hidden) {
                if (!this.animating) {
                    wobbleInStep:
                    {
                        // While wobbleOut is set, the sprite stretches: y shrinks by 0.97 down to
                        // 0.8 and x grows by 1.08 up to 1.2. Once y reaches 0.8, the else branch
                        // eases y back to 1.0 and x down to 0.85, then hands over to wobbleDone.
                        if (!this.wobbleIn || this.wobbleTicks++ <= 0) {
                            break wobbleInStep;
                        }
                        if (this.wobbleOut) {
                            this.wobbleY *= 0.97f;
                            if (this.wobbleY <= 0.8f) {
                                this.wobbleY = 0.8f;
                                this.wobbleOut = false;
                            }
                            this.wobbleX *= 1.08f;
                            if (this.wobbleX >= 1.2f) {
                                this.wobbleX = 1.2f;
                            }
                            if (this.wobbleX >= 1.2f && this.wobbleY <= 0.8f) {
                                this.wobbleOut = false;
                            }
                        } else {
                            this.wobbleY *= 1.02f;
                            if (this.wobbleY >= 1.0f) {
                                this.wobbleY = 1.0f;
                            }
                            this.wobbleX *= 0.92f;
                            if (this.wobbleX <= 0.85f) {
                                this.wobbleX = 0.85f;
                            }
                            // Both limits must be reached before handing over. frame and subFrame
                            // restart at 0 for the landing sequence that follows.
                            if (this.wobbleY >= 1.0f && this.wobbleX <= 0.85f) {
                                this.wobbleIn = false;
                                this.wobbleDone = true;
                                this.wobbleTicks = 0;
                                this.wobbleY = 1.0f;
                                this.wobbleX = 0.85f;
                                this.wobbleReverse = true;
                                this.frame = 0;
                                this.subFrame = 0;
                            }
                        }
                        this.wobbleTicks = 0;
                    }
                    wobbleDoneStep:
                    {
                        if (!this.wobbleDone || this.wobbleTicks++ <= 0) {
                            break wobbleDoneStep;
                        }
                        // Starting from 0.85, x grows to 0.918, 0.991 and 1.071, then clamps at
                        // 1.1 on the fourth step. y is already 1.0, so its clamp holds it there.
                        if (this.wobbleReverse) {
                            this.wobbleY *= 0.98f;
                            if (this.wobbleY <= 1.0f) {
                                this.wobbleY = 1.0f;
                            }
                            this.wobbleX *= 1.08f;
                            if (this.wobbleX >= 1.1f) {
                                this.wobbleX = 1.1f;
                            }
                            if (this.wobbleY <= 1.0f && this.wobbleX >= 1.1f) {
                                this.wobbleReverse = false;
                            }
                        } else {
                            // x then shrinks by 0.92 back to 1.0, restoring the unscaled shape
                            // before landing starts.
                            this.wobbleY *= 1.02f;
                            if (this.wobbleY >= 1.0f) {
                                this.wobbleY = 1.0f;
                            }
                            this.wobbleX *= 0.92f;
                            if (this.wobbleX <= 1.0f) {
                                this.wobbleX = 1.0f;
                            }
                            if (this.wobbleY >= 1.0f && this.wobbleX <= 1.0f) {
                                this.wobbleDone = false;
                                this.landing = true;
                                this.landTicks = 0;
                            }
                        }
                        this.wobbleTicks = 0;
                    }
                    // Steps through four subFrames per frame for frames 0 to 7, which is 32 steps
                    // on alternate updates. It then holds frame 8 with the hint shown. Only slot 0
                    // starts the screen's slide here.
                    if (this.landing && this.landTicks++ > 0) {
                        if (this.frame <= 7) {
                            if (this.subFrame < 3) {
                                ++this.subFrame;
                            } else {
                                ++this.frame;
                                this.subFrame = 0;
                            }
                        } else {
                            this.frame = 8;
                            this.subFrame = 0;
                            this.landing = false;
                            this.showHint = true;
                            this.hintTicks = 0;
                            if (this.index == 0) {
                                this.context.tutorialScreen.startSlide();
                            }
                        }
                        this.landTicks = 0;
                    }
                    // Slot 0 never leaves the hint. Other slots wait 151 updates, then play frames
                    // 8 to 13 as the jump.
                    if (this.showHint && this.hintTicks++ >= hintDelay && this.index != 0) {
                        this.showHint = false;
                        this.jumpUp = true;
                        this.jumpTicks = 0;
                        this.frame = 8;
                        this.subFrame = 0;
                    }
                    if (this.jumpUp && this.jumpTicks++ > 0) {
                        if (this.frame <= 13) {
                            if (this.subFrame < 3) {
                                ++this.subFrame;
                            } else {
                                ++this.frame;
                                this.subFrame = 0;
                            }
                        } else {
                            // frame has reached 14 here. The sprite is lifted 7 units before
                            // squashing starts.
                            ++this.subFrame;
                            this.jumpUp = false;
                            this.position[1] -= 7.0f;
                            this.squashing = true;
                            this.squashFrames = 0;
                            this.squashScale = 1.0f;
                        }
                        this.jumpTicks = 0;
                    }
                    {
                        // Every third update, the tile narrows by 0.9 (floored at 0.5) and sinks 2
                        // units. Reaching targetY + 35 ends the chain, starts the fade and
                        // deactivates the sprite.
                        if (this.squashing && this.squashFrames++ >= 2) {
                            this.squashScale *= squashFactor;
                            this.position[1] += bounceRate;
                            if (this.position[1] >= this.targetY + squashBottomY) {
                                this.position[1] = this.targetY + squashBottomY;
                                this.squashing = false;
                                this.context.tutorialScreen.startFade();
                                this.state = 2;
                            }
                            if (this.squashScale <= minSquash) {
                                this.squashScale = minSquash;
                            }
                            this.squashFrames = 0;
                        }
                    }
                } else if (this.scalingDown && this.scaleDownTicks++ > 0) {
                    this.npcScale *= scaleDownFactor;
                    if (this.npcScale < 1.0f) {
                        this.npcScale = 1.0f;
                        this.scalingDown = false;
                        this.animating = false;
                    }
                    this.scaleDownTicks = 0;
                }
            } else {
                // Each step advances flyFrames and places the sprite on the arc measured from
                // (targetX, targetY). x moves toward the slot as distance grows with velocityX.
                if (this.flying && this.flyTicks++ > 0) {
                    ++this.flyFrames;
                    final float height = this.velocityY * this.flyFrames - flyAccel * this.flyFrames * this.flyFrames / 2.0f;
                    final float distance = this.velocityX * this.flyFrames;
                    this.position[0] = this.targetX - distance;
                    this.position[1] = this.targetY - height;

                    // Above y 470, slots 1 and 2 cut the flight short for hitType 1 or 3. They
                    // show a message and leave the timeout to deactivate the sprite, since state
                    // stays 1 here.
                    if (this.index != 0 && this.position[1] <= hitLimitY) {
                        switch (this.hitType) {
                            case typeOne: {
                                this.context.tutorialScreen.showMessage(0);
                                this.flying = false;
                                this.startTimeout();
                                break;
                            }
                            case typeThree: {
                                this.context.tutorialScreen.showMessage(2);
                                this.flying = false;
                                this.startTimeout();
                                break;
                            }
                        }
                    }


                    // The flight ends 9 frames past the apex. position snaps back to the slot's
                    // start, finished keeps the bitmap drawn, and the screen's arm or message
                    // state is updated per slot.
                    if (this.flyFrames > this.flyDuration + 9.0f) {
                        this.position[0] = this.startPositions[this.index][0];
                        this.position[1] = this.startPositions[this.index][1];
                        this.flying = false;
                        this.finished = true;
                        if (this.index == 0) {
                            this.context.tutorialScreen.armDone = true;
                            this.context.tutorialScreen.armStep = 0;
                        } else {
                            this.context.tutorialScreen.showMessage(1);
                            this.context.tutorialScreen.startFade();
                        }
                        if (this.index == 2) {
                            this.context.tutorialScreen.armLocked = true;
                            this.context.tutorialScreen.armStep = 0;
                        }
                        final PotatoScreen screen = this.context.tutorialScreen;
                        final int slot = this.index;
                        // Spawn a random number of bubbles from free slots at this position.
                        for (int count = GameUtil.randomInt(4, 8), i = 0; i < count; ++i) {
                            // Each bubble takes the first of the 8 whose state is 2, at the
                            // screen's spawn point for this slot. If none is free, that spawn is
                            // skipped, so fewer than count may appear.
                            for (int j = 0; j < 8; ++j) {
                                if (screen.bubbles[j].state == 2) {
                                    screen.bubbles[j].spawn(screen.spawnPoints[slot][0], screen.spawnPoints[slot][1], 4);
                                    break;
                                }
                            }
                        }
                        this.state = 2;
                    }
                    this.flyTicks = 0;
                }
                System.out.println("OutNpcHScale:" + npcScale + "jj" + hitScaling);
                // Same decay as the scalingDown branch, using hitScaleFactor, for scaling started
                // by startHitScale.
                if (this.hitScaling && this.hitScaleTicks++ > 0) {
                    this.npcScale *= hitScaleFactor;
                    if (this.npcScale < 1.0f) {
                        this.npcScale = 1.0f;
                        this.hitScaling = false;
                        this.animating = false;
                    }
                    this.hitScaleTicks = 0;
                }
            }
            // Checked for hidden and visible sprites alike. It fires on the 101st update after
            // startTimeout.
            if (this.timeoutActive && this.timeoutTicks++ >= timeoutLimit) {
                this.timeoutTicks = 0;
                this.state = 2;
                this.context.tutorialScreen.startFade();
                this.timeoutActive = false;
            }
        }
    }


    /**
     * Maps the visible phase to a hit reaction. Wobble or landing gives type 1 with image 0 and
     * one of sounds 3 to 5. The hint gives type 2 with image 1 and one of sounds 22 to 25. Jumping
     * or squashing gives type 3 with image 2 and sound 6. In any other phase, bitmap and hitType
     * keep their previous values.
     */
    public final void selectBitmap() {
        if (this.landing || this.wobbleIn || this.wobbleDone) {
            this.hitType = typeOne;
            this.bitmap = this.context.teachImages.tuduImages[0];
            switch (GameUtil.randomInt(1, 3)) {
                case 1:
                    SoundManager.playSound(3);
                    break;
                case 2:
                    SoundManager.playSound(4);
                    break;
                case 3:
                    SoundManager.playSound(5);
                    break;
            }
        } else if (this.showHint) {
            this.hitType = typeTwo;
            final int soundPick = GameUtil.randomInt(1, 4);
            this.bitmap = this.context.teachImages.tuduImages[1];
            switch (soundPick) {
                case 1:
                    SoundManager.playSound(22);
                    break;
                case 2:
                    SoundManager.playSound(23);
                    break;
                case 3:
                    SoundManager.playSound(24);
                    break;
                case 4:
                    SoundManager.playSound(25);
                    break;
            }
        } else if (this.jumpUp || this.squashing) {
            this.hitType = typeThree;
            this.bitmap = this.context.teachImages.tuduImages[2];
            SoundManager.playSound(6);
        }
    }
}
