/*
 * Drives one reusable sprite through a touch-driven round. launch() places it, clears every flag
 * and starts the squash-in; update() advances whichever stage flag is set; draw() reads the same
 * flags to choose a tile or bitmap and how to scale the canvas. onTouch() turns an upward drag
 * that starts inside bounds into a launch, and reset() forces a launch without touch. Both run
 * chooseSprite, countHit, applyHit and startFlight in that order, so state, bitmap and effectId
 * are fixed before scoring and the arc begins. Scores, counters and slot occupancy live in static
 * GameScene fields shared by all instances.
 */
package app.game.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.draw.GameUtil;
import app.draw.SoundManager;
import app.engine.GameScene;
import game.yiqibababa.huale.GameView;

/**
 * A thrown sprite in one slot. While phase is 1 it is live: it runs an enter, recoil, step, charge
 * and prepare cycle on the ground, can be flicked upward to launch, then flies, lands and sinks.
 * Phase 2 means idle; launch() moves it back to phase 1.
 */
public final class ThrowPlayer {
    /**
     * Bonus per sprite type, indexed by state minus 1. The static block fills each table as {0, 3,
     * 0}, so through addBonus only a state 2 hit adds anything to bonusCount.
     */
    public static final int[] bonusTableOne;
    public static final int[] bonusTableTwo;
    public static final int[] bonusTableThree;
    /**
     * Switches update() from the ground cycle to the flight, landing and sinking steps; draw()
     * then shows bitmap instead of the tile.
     */
    public boolean inAir;
    public int slotIndex;
    int physicsTick;
    boolean expanding;
    boolean preparing;
    boolean landed;
    boolean npcCanvasSaved;
    boolean npcScaling;
    float scaleY;
    /**
     * 1 while live and 2 while idle; update(), draw(), onTouch() and reset() all do nothing in
     * phase 2.
     */
    public int phase;
    float scaleX;
    int landTimer;
    public int type;
    GameView game;
    int chargeTimer;
    Bitmap bitmap;
    /**
     * One third of 128 pixels: an upward drag of at least this much from dragStartY launches the
     * sprite.
     */
    final float launchThreshold = 42.666668F;
    final int levelOne = 1;
    final float maxDragDistance = 128.0F;
    final int levelThree = 3;
    final int levelTwo = 2;
    boolean entering;
    /**
     * Outcome picked by chooseSprite: 1 during the enter, recoil or step stages, 2 while charged,
     * and 3 while preparing or bouncing. applyHit scores by this value.
     */
    int state;
    /**
     * Touch area set by launch(): 128 pixels wide, centred on originX, and reaching 64 pixels up
     * from originY.
     */
    RectF bounds;
    boolean stepping;
    float speedY;
    float speedX;
    float dragStartY;
    float hitLineY;
    int stepTimer;
    final float idleScale = 1.0F;
    final float idleScaleX = 1.0F;
    final float idleScaleY = 1.0F;
    int effectId;
    final int initialLevel = 1;
    float bounceScale;
    final float halfSize = 64.0F;
    int sinkTimer;
    final float hitLineOffset = 105.0F;
    boolean sinking;
    int subFrame;
    boolean drawingScaled;
    final float apexBaseY = 190.0F;
    final float minBounceScale = 0.5F;
    int prepareTimer;
    boolean scaledCanvas;
    boolean flying;
    final float dropScaleMin = 0.85F;
    boolean charged;
    final int startCount = 1;
    final int minCount = 0;
    final int baseCount = 0;
    final float settleRate = 0.98F;
    final float settleGrowRate = 1.02F;
    final float dropGrowRate = 1.08F;
    final float dropShrinkRate = 0.92F;
    /**
     * Pivot for every canvas scale in draw(). On the ground the tile's corner is drawn 64 pixels
     * up and left of it; in the air the bitmap's bottom centre sits on it.
     */
    float[] position;
    final float dropScaleMax = 1.1F;
    int flightFrame;
    final float bottomLimit = 230.0F;
    final float leftLimit = 55.0F;
    final int bonusOne = 1;
    final int bonusTwo = 2;
    final float growRateB = 1.02F;
    final float shrinkRateB = 0.97F;
    final float landOffset = 35.0F;
    float touchDownX;
    float touchDownY;
    int releaseTimer;
    final float bounceDamping = 0.9F;
    final float bounceStep = 2.0F;
    int bounceTick;
    int npcHitTimer;
    float flightDuration;
    boolean dragging;
    final int chargeDuration = 150;
    boolean active;
    /**
     * Vertical stretch applied while pressed or while settling back; 1.0 means no stretch.
     */
    float npcScale;
    float originX;
    float originY;
    boolean launched;
    boolean releaseScaling;
    boolean npcHitScaling;
    boolean bouncing;
    final float landRate = 2.0F;
    int frame;
    final float minScaleB = 0.8F;
    boolean pressed;
    final float minScaleA = 0.8F;
    /**
     * When set, the next update() that runs the inactive branch makes the sprite active and
     * restarts the prepare animation from frame 8.
     */
    public boolean pendingReset;
    final float growRateA = 1.08F;
    final float shrinkRateA = 0.92F;
    final float maxScaleA = 1.2F;
    final float maxScaleB = 1.2F;
    /**
     * Per-step factor that shrinks npcScale back toward 1.0. For example, from 1.5 it drops below
     * 1.0 on the 10th step and is clamped there.
     */
    float releaseShrink;
    float npcHitShrink;
    /**
     * Only index 1 is read: after touching down, the sprite slides until y reaches 245.
     */
    final float[] landingBounds = {55.0F, 245.0F};
    int landDelay;
    final int sinkMode = 1;
    final float sinkFactor = 0.95F;
    final float minSinkScale = 0.4F;
    final int scaleDelay = 1;
    final float gravity = 1.5F;
    final float flightOffsetX = 60.0F;
    final int flightDelay = 1;
    final int releaseDelay = 1;
    final int npcHitDelay = 1;
    boolean shrinking;
    int phaseTimer;

    static {
        // Index 1 is the only non-zero entry, so addComboScore uses a multiplier of 3 for every
        // type.
        int[] table1 = new int[3];
        table1[1] = 3;
        bonusTableOne = table1;

        int[] table2 = new int[3];
        table2[1] = 3;
        bonusTableTwo = table2;

        int[] table3 = new int[3];
        table3[1] = 3;
        bonusTableThree = table3;
    }

    /**
     * A new instance stays idle in phase 2 until launch() sets it up.
     */
    public ThrowPlayer(GameView game, int type) {
        landDelay = 0;
        releaseShrink = 0.96F;
        npcHitShrink = 0.96F;

        this.game = game;
        this.type = type;
        this.phase = 2;
    }

    /**
     * Called from applyHit only when a streak of 3 or more is broken.
     */
    private void showHitEffect(float x, float y) {
        game.challengeScreen.showFadeSprite(x, y);
    }

    /**
     * slot receives the chosen sprite's effectId, so itemCounts is indexed by the ids 16 to 24
     * that chooseSprite assigns.
     */
    private static void countHit(int slot) {
        GameScene.itemCounts[slot]++;
    }

    /**
     * Floating text appears only from the third hit of a streak onward.
     */
    private void showComboEffect(float x, float y, int combo) {
        if (combo >= levelThree) {
            game.challengeScreen.showFloatingText(x, y, combo);
        }
    }

    /**
     * tableIndex is state minus 1; a type outside 1 to 3 adds nothing.
     */
    private void addBonus(int tableIndex) {
        switch (this.type) {
            case 1:
                GameScene.bonusCount += bonusTableOne[tableIndex];
                break;
            case 2:
                GameScene.bonusCount += bonusTableTwo[tableIndex];
                break;
            case 3:
                GameScene.bonusCount += bonusTableThree[tableIndex];
                break;
        }
    }

    /**
     * Ends the press stretch; callers set npcScaling again right after to start the shrink back.
     */
    private void resetPress() {
        npcScaling = false;
        pressed = false;
    }

    /**
     * Solves a ballistic arc under gravity 1.5 per frame squared that peaks at y 190 after
     * flightDuration frames, having moved originX minus 60 pixels left by then. Example: an origin
     * of (160, 265) gives flightDuration sqrt(75 * 2 / 1.5) = 10, speedY 15 and speedX 10, so at
     * frame 10 the sprite is at (60, 190).
     */
    private void startFlight() {
        float distanceX = originX - flightOffsetX;
        flightDuration = (float) Math.abs(Math.sqrt((originY - apexBaseY) * 2.0F / gravity));
        speedY = flightDuration * gravity;
        speedX = distanceX / flightDuration;
        flying = true;
        physicsTick = 0;
        flightFrame = 0;
    }

    /**
     * Scores the launch by the state chooseSprite picked. A state 2 hit always extends progress.
     * States 1 and 3 extend it only while itemLocked[1] is 1; otherwise they save progress as the
     * best streak if it is larger, then reset progress to 0. State 1 counts toward pointCount and
     * state 3 toward pointTotal, and each resets the other.
     */
    private void applyHit() {
        switch (state) {
            case 1:
                if (GameScene.itemLocked[1] == 1) {
                    GameScene.score = GameScene.score + 1;
                    addComboScore();
                    showComboEffect(bounds.left + bitmap.getWidth() / 2, bounds.top, GameScene.score);
                    checkMilestone();
                } else {
                    if (GameScene.score >= 3) {
                        showHitEffect(bounds.left + bitmap.getWidth() / 2, bounds.top);
                    }
                    // The best streak is stored under statKeys[1]; it is read and written only
                    // when a streak ends.
                    int bestStreak = SharedPrefs.loadInt(game.activity, PotatoInfo.statKeys[1]);
                    if (GameScene.score > bestStreak) {
                        SharedPrefs.saveInt(game.activity, PotatoInfo.statKeys[1], GameScene.score);
                    }
                    GameScene.score = 0;
                }
                GameScene.pointCount = GameScene.pointCount + 1;
                GameScene.pointTotal = 0;
                // State 1 resets targetB only, and state 3 further down resets targetA only.
                GameScene.targetB = 8;
                addBonus(0);
                break;

            case 2:
                GameScene.score = GameScene.score + 1;
                checkMilestone();
                addComboScore();
                showComboEffect(bounds.left + bitmap.getWidth() / 2, bounds.top, GameScene.score);
                // A state 2 hit resets both run counters and sets both targets back to 8.
                GameScene.pointCount = 0;
                GameScene.pointTotal = 0;
                GameScene.targetA = 8;
                GameScene.targetB = 8;
                addBonus(1);
                break;

            case 3:
                if (GameScene.itemLocked[1] == 1) {
                    GameScene.score = GameScene.score + 1;
                    checkMilestone();
                    addComboScore();
                    showComboEffect(bounds.left + bitmap.getWidth() / 2, bounds.top, GameScene.score);
                } else {
                    if (GameScene.score >= 3) {
                        showHitEffect(bounds.left + bitmap.getWidth() / 2, bounds.top);
                    }
                    int bestStreak = SharedPrefs.loadInt(game.activity, PotatoInfo.statKeys[1]);
                    if (GameScene.score > bestStreak) {
                        SharedPrefs.saveInt(game.activity, PotatoInfo.statKeys[1], GameScene.score);
                    }
                    GameScene.score = 0;
                }
                GameScene.pointTotal = GameScene.pointTotal + 1;
                GameScene.pointCount = 0;
                GameScene.targetA = 8;
                addBonus(2);
                break;
        }
    }

    /**
     * From the third hit of a streak onward, adds 3 times (score - 1) to both comboScore and
     * bonusCount; a score of 5 adds 12. A score below 3, or a type outside 1 to 3, adds nothing.
     */
    private void addComboScore() {
        if (GameScene.score >= 3) {
            int bonus = 0;
            switch (type) {
                case 1:
                    bonus = bonusTableOne[bonusOne] * (GameScene.score - 1);
                    GameScene.comboScore += bonus;
                    break;
                case levelTwo:
                    bonus = bonusTableTwo[bonusOne] * (GameScene.score - 1);
                    GameScene.comboScore += bonus;
                    break;
                case levelThree:
                    bonus = bonusTableThree[bonusOne] * (GameScene.score - 1);
                    GameScene.comboScore = GameScene.comboScore + bonus;
                    break;
            }
            GameScene.bonusCount += bonus;
        }
    }

    /**
     * Does nothing while GameScene.refreshing is set. Up to 30, only scores 5, 10, 15, 20 and 30
     * show a stage, so 25 shows none; above 30, every multiple of 5 repeats the last stage.
     */
    private void checkMilestone() {
        if (!GameScene.refreshing) {
            if (GameScene.score <= 30) {
                switch (GameScene.score) {
                    case 5:
                        game.challengeScreen.showBitmapEffect(game.levelScreen.growthStages[0], 1);
                        break;
                    case 10:
                        game.challengeScreen.showBitmapEffect(game.levelScreen.growthStages[1], 2);
                        break;
                    case 15:
                        game.challengeScreen.showBitmapEffect(game.levelScreen.growthStages[2], 3);
                        break;
                    case 20:
                        game.challengeScreen.showBitmapEffect(game.levelScreen.growthStages[3], 4);
                        break;
                    case 30:
                        game.challengeScreen.showBitmapEffect(game.levelScreen.growthStages[4], 5);
                        break;
                }
            } else if (GameScene.score % 5 == 0) {
                game.challengeScreen.showBitmapEffect(game.levelScreen.growthStages[4], 5);
            }
        }
    }

    /**
     * Tests the flags in priority order, so the earliest stage wins if several are set. When none
     * is set, state, bitmap and effectId keep their previous values.
     */
    private void chooseSprite() {
        if (stepping || entering || recoiling) {
            state = 1;
            switch (type) {
                case 1:
                    bitmap = game.levelScreen.smallTudu;
                    effectId = 16;
                    break;
                case levelTwo:
                    bitmap = game.levelScreen.smallPrinceFull;
                    effectId = 19;
                    break;
                case levelThree:
                    bitmap = game.levelScreen.smallSpiritFull;
                    effectId = 22;
                    break;
            }
            // Picks one of sounds 3 to 5; any other return value plays none.
            switch (GameUtil.randomInt(1, 3)) {
                case 1:
                    SoundManager.playSound(3);
                    break;
                case levelTwo:
                    SoundManager.playSound(4);
                    break;
                case levelThree:
                    SoundManager.playSound(5);
                    break;
            }
        } else if (charged) {
            state = 2;
            // Drawn once and shared by the type's four sound variants.
            int soundPick = GameUtil.randomInt(1, 4);
            switch (type) {
                case 1:
                    bitmap = game.levelScreen.signinTextDisabledFocusDark;
                    effectId = 17;
                    switch (soundPick) {
                        case 1:
                            SoundManager.playSound(22);
                            break;
                        case levelTwo:
                            SoundManager.playSound(23);
                            break;
                        case levelThree:
                            SoundManager.playSound(24);
                            break;
                        case 4:
                            SoundManager.playSound(25);
                            break;
                    }
                    break;
                case levelTwo:
                    bitmap = game.levelScreen.princeFull;
                    effectId = 20;
                    switch (soundPick) {
                        case 1:
                            SoundManager.playSound(26);
                            break;
                        case levelTwo:
                            SoundManager.playSound(27);
                            break;
                        case levelThree:
                            SoundManager.playSound(28);
                            break;
                        case 4:
                            SoundManager.playSound(29);
                            break;
                    }
                    break;
                case levelThree:
                    bitmap = game.levelScreen.spiritFull;
                    effectId = 23;
                    switch (soundPick) {
                        case 1:
                            SoundManager.playSound(30);
                            break;
                        case levelTwo:
                            SoundManager.playSound(31);
                            break;
                        case levelThree:
                            SoundManager.playSound(32);
                            break;
                        case 4:
                            SoundManager.playSound(33);
                            break;
                    }
                    break;
            }
        } else if (preparing || bouncing) {
            state = 3;
            switch (type) {
                case 1:
                    bitmap = game.levelScreen.oldTudu;
                    effectId = 18;
                    break;
                case levelTwo:
                    bitmap = game.levelScreen.kingFull;
                    effectId = 21;
                    break;
                case levelThree:
                    bitmap = game.levelScreen.oldSpiritFull;
                    effectId = 24;
                    break;
            }
            SoundManager.playSound(6);
        }
    }

    /**
     * Only phase 1 does anything. Stages are separate flags, and each block below checks its own,
     * so one call can finish one stage and begin the next. Most timers use timer++ > 0 followed by
     * a reset, which fires on every second call; >= 0 fires on every call and >= 2 on every third.
     */
    public final void update() {
        if (phase == 1) {
            // The active branch, entered through pendingReset, replays only the prepare and bounce
            // stages. Here prepare advances on every call and bounce on every second, both faster
            // than in the normal ground cycle.
            if (active) {
                if (preparing) {
                    if (prepareTimer++ >= 0) {
                        // Frames 8 to 13 each last four sub-steps. Once frame 14 is reached, the
                        // next step lifts the sprite 7 pixels and starts the bounce.
                        if (frame <= 13) {
                            if (subFrame < 3) {
                                subFrame = subFrame + 1;
                            } else {
                                frame = frame + 1;
                                subFrame = 0;
                            }
                        } else {
                            subFrame = subFrame + 1;
                            preparing = false;
                            position[1] = position[1] - 7.0F;
                            bouncing = true;
                            bounceTick = 0;
                            bounceScale = 1.0F;
                        }
                        prepareTimer = 0;
                    }
                }
                if (bouncing) {
                    if (bounceTick++ > 0) {
                        // Each step narrows the drawn width by 10 percent, clamped at half after 7
                        // steps, and moves down 2 pixels. From 7 above a ground y of originY, it
                        // reaches 35 below after 21 steps, then frees the slot and goes idle.
                        bounceScale *= bounceDamping;
                        position[1] += bounceStep;
                        if (position[1] >= originY + landOffset) {
                            position[1] = originY + landOffset;
                            bouncing = false;
                            phase = 2;
                            GameScene.releaseSlot(slotIndex);
                        }
                        if (bounceScale <= minBounceScale) {
                            bounceScale = minBounceScale;
                        }
                        bounceTick = 0;
                    }
                }
            } else {
                // Ground branch. While npcScaling is set (pressed, or settling back after a
                // release), the enter-to-bounce cycle below is paused entirely.
                if (!inAir) {
                    if (npcScaling) {
                        // After a release, npcScale shrinks every second call until it falls below
                        // 1.0, which ends the press scaling and lets the cycle resume.
                        if (releaseScaling && releaseTimer++ > 0) {
                            npcScale *= releaseShrink;
                            if (npcScale < 1.0F) {
                                npcScale = 1.0F;
                                releaseScaling = false;
                                npcScaling = false;
                            }
                            releaseTimer = 0;
                        }
                    } else {
                        // Enter squash: scaleY moves from 1.2 toward 0.8 and scaleX from 0.8
                        // toward 1.2. Then scaleY returns to 1.0 and scaleX narrows to 0.85, after
                        // which the recoil takes over.
                        if (entering && phaseTimer++ > 0) {
                            // shrinking ends as soon as scaleY reaches 0.8, which takes 14 steps
                            // from 1.2. By then scaleX, growing 8 percent a step, has already
                            // capped at 1.2 on its 6th step.
                            if (shrinking) {
                                scaleY *= 0.97F;
                                if (scaleY <= 0.8F) {
                                    scaleY = 0.8F;
                                    shrinking = false;
                                }
                                scaleX *= 1.08F;
                                if (scaleX >= 1.2F) {
                                    scaleX = 1.2F;
                                }
                                if (scaleX >= 1.2F && scaleY <= 0.8F) {
                                    shrinking = false;
                                }
                            } else {
                                scaleY *= 1.02F;
                                if (scaleY >= 1.0F) {
                                    scaleY = 1.0F;
                                }
                                scaleX *= 0.92F;
                                if (scaleX <= 0.85F) {
                                    scaleX = 0.85F;
                                }
                                // Both limits must hold before the recoil starts. The values are
                                // pinned exactly, so the recoil begins from 1.0 by 0.85, and the
                                // tile animation restarts at frame 0.
                                if (scaleY >= 1.0F && scaleX <= 0.85F) {
                                    entering = false;
                                    recoiling = true;
                                    phaseTimer = 0;
                                    scaleY = 1.0F;
                                    scaleX = 0.85F;
                                    expanding = true;
                                    frame = 0;
                                    subFrame = 0;
                                }
                            }
                            phaseTimer = 0;
                        }
                        if (recoiling) {
                            if (phaseTimer++ > 0) {
                                // The recoil first widens scaleX to 1.1 with scaleY held at 1.0,
                                // then narrows it back to 1.0, after which stepping begins.
                                if (expanding) {
                                    scaleY *= 0.98F;
                                    if (scaleY <= 1.0F) {
                                        scaleY = 1.0F;
                                    }
                                    scaleX *= 1.08F;
                                    if (scaleX >= 1.1F) {
                                        scaleX = 1.1F;
                                    }
                                    if (scaleY <= 1.0F && scaleX >= 1.1F) {
                                        expanding = false;
                                    }
                                } else {
                                    scaleY *= 1.02F;
                                    if (scaleY >= 1.0F) {
                                        scaleY = 1.0F;
                                    }
                                    scaleX *= 0.92F;
                                    if (scaleX <= 1.0F) {
                                        scaleX = 1.0F;
                                    }
                                    if (scaleY >= 1.0F && scaleX <= 1.0F) {
                                        recoiling = false;
                                        stepping = true;
                                        stepTimer = 0;
                                    }
                                }
                                phaseTimer = 0;
                            }
                        }
                        if (stepping) {
                            if (stepTimer++ > 0) {
                                // Frames 0 to 7 each last four sub-steps; then frame is pinned at
                                // 8 and the charged stage starts.
                                if (frame <= 7) {
                                    if (subFrame < 3) {
                                        subFrame = subFrame + 1;
                                    } else {
                                        frame = frame + 1;
                                        subFrame = 0;
                                    }
                                } else {
                                    frame = 8;
                                    subFrame = 0;
                                    stepping = false;
                                    charged = true;
                                    chargeTimer = 0;
                                }
                                stepTimer = 0;
                            }
                        }
                        // The charged stage lasts about 150 updates, counted on every call; a
                        // flick during this window scores as state 2.
                        if (charged && chargeTimer++ >= chargeDuration) {
                            charged = false;
                            preparing = true;
                            prepareTimer = 0;
                            frame = 8;
                            subFrame = 0;
                        }
                        // Runs the same prepare animation as the active branch, but advancing only
                        // on every second call.
                        if (preparing) {
                            if (prepareTimer++ > 0) {
                                if (frame <= 13) {
                                    if (subFrame < 3) {
                                        subFrame = subFrame + 1;
                                    } else {
                                        frame = frame + 1;
                                        subFrame = 0;
                                    }
                                } else {
                                    subFrame = subFrame + 1;
                                    preparing = false;
                                    position[1] = position[1] - 7.0F;
                                    bouncing = true;
                                    bounceTick = 0;
                                    bounceScale = 1.0F;
                                }
                                prepareTimer = 0;
                            }
                        }
                        if (bouncing) {
                            // Here the bounce steps every third call, against every second call in
                            // the active branch.
                            if (bounceTick++ >= 2) {
                                bounceScale *= bounceDamping;
                                position[1] += bounceStep;
                                if (position[1] >= originY + landOffset) {
                                    position[1] = originY + landOffset;
                                    bouncing = false;
                                    phase = 2;
                                    // Phase 2 stops further updates, drawing and touch handling
                                    // until the next launch().
                                    GameScene.releaseSlot(slotIndex);
                                }
                                if (bounceScale <= minBounceScale) {
                                    bounceScale = minBounceScale;
                                }
                                bounceTick = 0;
                            }
                        }
                    }
                } else {
                    // In-air branch: flight, then a short slide down, then a shrink. The stretch
                    // left from the flick settles back at the same time.
                    if (flying) {
                        if (physicsTick++ > 0) {
                            flightFrame += 1;
                            // Projectile formula with gravity 1.5: height = speedY*t - 1.5*t*t/2,
                            // measured up from originY, while x moves left by speedX each frame.
                            float height = speedY * flightFrame - 1.5F * flightFrame * flightFrame / 2.0F;
                            float dx = speedX * flightFrame;
                            position[0] = originX - dx;
                            position[1] = originY - height;
                            // && binds tighter than ||, so landing happens when x reaches 55, or
                            // when y is at least 230 once more than flightDuration frames have
                            // passed. Either way the sprite snaps to (55, 230). In the startFlight
                            // example, x is 50 at frame 11, so it snaps there.
                            if (position[0] <= leftLimit || position[1] >= bottomLimit && flightFrame > flightDuration) {
                                position[0] = leftLimit;
                                position[1] = bottomLimit;
                                flying = false;
                                landed = true;
                                landTimer = 0;
                            }
                            physicsTick = 0;
                        }
                    }
                    // landDelay is 0, so the slide runs on every call, 2 pixels a step from 230
                    // until it passes 245 after 8 steps. Then sinking starts, the static
                    // BounceGroup.sliding flag is set and the hud is triggered.
                    if (landed && landTimer++ >= landDelay) {
                        position[1] += landRate;
                        if (position[1] >= landingBounds[1]) {
                            landed = false;
                            sinking = true;
                            sinkTimer = 0;
                            sinkScale = 1.0F;
                            BounceGroup.sliding = true;
                            game.challengeScreen.hud.trigger();
                        }
                        landTimer = 0;
                    }
                    // Shrinks the drawn bitmap by 5 percent every second call; it reaches the 0.4
                    // floor after 18 steps, and the sprite goes idle.
                    if (sinking && sinkTimer++ > 0) {
                        sinkScale *= sinkFactor;
                        if (sinkScale <= minSinkScale) {
                            sinkScale = minSinkScale;
                            sinking = false;
                            phase = 2;
                        }
                        sinkTimer = 0;
                    }
                    // The flick's stretch settles back here the same way a release does on the
                    // ground, but while the sprite is in the air.
                    if (npcHitScaling) {
                        if (npcHitTimer++ > 0) {
                            npcScale *= npcHitShrink;
                            System.out.println("OutNpcHScale:" + npcScale);
                            if (npcScale < 1.0F) {
                                npcScale = 1.0F;
                                npcHitScaling = false;
                                npcScaling = false;
                            }
                            npcHitTimer = 0;
                        }
                    }
                }
                // Checked in the inactive branch on both the ground and air paths. It switches
                // later updates to the active branch and restarts preparing at frame 8.
                if (pendingReset) {
                    active = true;
                    preparing = true;
                    prepareTimer = 0;
                    frame = 8;
                    subFrame = 0;
                    pendingReset = false;
                }
            }
        }
    }

    /**
     * Uniform scale for the sinking bitmap, going from 1.0 down to 0.4.
     */
    float sinkScale;

    /**
     * Reinitialises this instance for a new round in the given slot, so an idle sprite can be
     * reused. Every stage and touch flag is cleared before entering is set, so no stage from the
     * previous round carries over.
     */
    public final void launch(float x, float y, int slot) {
        position = new float[2];
        position[0] = x;
        position[1] = y;
        originX = position[0];
        originY = y;
        hitLineY = originY + hitLineOffset;

        bounds = new RectF(
                originX - halfSize,
                originY - halfSize,
                originX + halfSize,
                originY);

        bitmap = null;
        active = false;
        pendingReset = false;
        entering = false;
        recoiling = false;
        stepping = false;
        charged = false;
        bouncing = false;
        preparing = false;
        flying = false;
        landed = false;
        sinking = false;
        drawingScaled = false;
        launched = false;
        dragging = false;
        scaledCanvas = false;
        npcCanvasSaved = false;
        npcScaling = false;
        pressed = false;
        releaseScaling = false;
        npcHitScaling = false;
        phase = 1;
        inAir = false;
        slotIndex = slot;
        entering = true;
        shrinking = true;
        phaseTimer = 0;
        // Starting squash for the enter stage: tall and narrow.
        scaleY = 1.2F;
        scaleX = 0.8F;
        frame = 0;
        subFrame = 0;
    }

    boolean recoiling;

    /**
     * Each canvas.save() is paired with a restore through a flag. The inner ground or sink scaling
     * is restored before the press stretch, so the stretch wraps the whole drawing.
     */
    public final void draw(Canvas canvas) {
        if (phase == 1) {
            if (npcScaling) {
                canvas.save();
                // Stretches vertically only, pivoted on position.
                canvas.scale(1.0F, npcScale, position[0], position[1]);
                npcCanvasSaved = true;
            }
            if (!inAir) {
                if (entering || recoiling) {
                    canvas.save();
                    canvas.scale(scaleX, scaleY, position[0], position[1]);
                    scaledCanvas = true;
                }
                if (bouncing) {
                    canvas.save();
                    canvas.scale(bounceScale, 1.0F, position[0], position[1]);
                    scaledCanvas = true;
                    // Bouncing squeezes the width only and draws the tile through the clipped
                    // variant, passing originY.
                    GameUtil.drawTileClipped(game.levelScreen.tuduLeafOut, position[0] - halfSize, position[1] - halfSize, frame, subFrame, canvas, game.paint, originY);
                } else {
                    GameUtil.drawTile(game.levelScreen.tuduLeafOut, position[0] - halfSize, position[1] - halfSize, frame, subFrame, canvas, game.paint);
                    // A charged sprite gets a shine overlay chosen by GameScene.gameType, offset 5
                    // right and 10 up from the tile corner; any other game type draws none.
                    if (charged) {
                        switch (GameScene.gameType) {
                            case 1:
                                canvas.drawBitmap(game.levelScreen.shineEffectOne, position[0] - halfSize + 5.0F, position[1] - halfSize - 10.0F, game.paint);
                                break;
                            case 2:
                                canvas.drawBitmap(game.levelScreen.shineEffectTwo, position[0] - halfSize + 5.0F, position[1] - halfSize - 10.0F, game.paint);
                                break;
                            case 3:
                                canvas.drawBitmap(game.levelScreen.shineEffectThree, position[0] - halfSize + 5.0F, position[1] - halfSize - 10.0F, game.paint);
                                break;
                        }
                    }
                }
                if (scaledCanvas) {
                    canvas.restore();
                    scaledCanvas = false;
                }
            } else if (bitmap != null) {
                if (sinking) {
                    canvas.save();
                    canvas.scale(sinkScale, sinkScale, position[0], position[1]);
                    drawingScaled = true;
                }
                // The bitmap is drawn with its bottom centre on position, so sinking shrinks it
                // toward that point.
                canvas.drawBitmap(bitmap, position[0] - bitmap.getWidth() / 2, position[1] - bitmap.getHeight(), game.paint);
                if (drawingScaled) {
                    canvas.restore();
                    drawingScaled = false;
                }
            }
            if (npcCanvasSaved) {
                canvas.restore();
                npcCanvasSaved = false;
            }
        }
    }

    /**
     * bounds is checked only on ACTION_DOWN, so a drag may leave the area and still launch, as
     * long as it started inside before launch.
     */
    public final void onTouch(MotionEvent event, float x, float y) {
        if (phase == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!launched && dragging) {
                        // An upward drag decreases y: dragStartY 260 and y 215 differ by 45, which
                        // is at least 42.67, so this launches.
                        if (dragStartY - y >= launchThreshold) {
                            resetPress();
                            npcScaling = true;
                            npcHitScaling = true;
                            npcHitTimer = 0;
                            launched = true;
                            // chooseSprite must run first because countHit and applyHit read the
                            // state, bitmap and effectId it sets. launched then blocks any second
                            // launch from later moves.
                            chooseSprite();
                            countHit(effectId);
                            applyHit();
                            inAir = true;
                            startFlight();
                            GameScene.releaseSlot(slotIndex);
                            dragging = false;
                        } else if (pressed) {
                            // The stretch grows one unit per 64 pixels of upward drag, so 32
                            // pixels gives 1.5. A downward drag is clamped to 1.0, and below the
                            // launch threshold the stretch stays under about 1.67.
                            npcScale = (dragStartY - y + 64.0F) / 64.0F;
                            if (npcScale < 1.0F) {
                                npcScale = 1.0F;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    // A press inside bounds arms the drag and starts the stretch from 1.0; a press
                    // elsewhere only records the point.
                    if (!launched && bounds.contains(x, y)) {
                        dragStartY = y;
                        dragging = true;
                        npcScaling = true;
                        pressed = true;
                        npcScale = 1.0F;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Moves dragStartY far above any touch, so a later move without a new press
                    // cannot reach the threshold.
                    dragStartY = -100.0F;
                    if (!launched) {
                        resetPress();
                        // An unlaunched release lets the stretch shrink back in update().
                        npcScaling = true;
                        releaseScaling = true;
                        releaseTimer = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Forces a launch as if flicked during the charged stage. Clearing the other stage flags and
     * setting charged makes chooseSprite pick state 2, so the scoring always takes the state 2
     * path.
     */
    public final void reset() {
        if (phase == 1) {
            launched = true;
            stepping = false;
            entering = false;
            recoiling = false;
            preparing = false;
            bouncing = false;
            charged = true;
            chooseSprite();
            countHit(effectId);
            applyHit();
            inAir = true;
            startFlight();
            GameScene.releaseSlot(slotIndex);
            dragging = false;
        }
    }
}
