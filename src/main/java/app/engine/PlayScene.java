/*
 * Runs the title menu as a frame-driven scene: update advances counters that move sprites by fixed
 * pixel steps, draw paints the resulting positions, and onTouch and onKeyDown turn input into flag
 * changes. A group of mode flags (exitDialogOpen, fallPanelOpen, levelSelectOpen, rankOpen,
 * endingPending) picks which single branch of update and onTouch runs, while draw paints the menu
 * underneath and then the open overlay. Choosing start, help or exit records nextScene and starts
 * a scroll-out. Once the logo, bar and cards are off screen the scene sets endingPending and
 * starts a fade-out, and when FadeEffect reports it finished, update switches GameView.screenState
 * or ends the activity. The constructor reads bitmap sizes from game.mainUiImages, so those images
 * must exist first.
 */
package app.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import app.data.SharedPrefs;
import app.data.StatKeys;
import app.draw.GameUtil;
import app.draw.SoundManager;
import app.images.BitmapHolder;
import app.images.RankImages;
import app.images.TeachImages;
import game.yiqibababa.huale.GameView;
import yc.ads.AdDisplay;

public final class PlayScene
{
    /**
     * Static index into mainUiImages.voiceButtons for the music button: 0 while music is on, 1
     * while it is off. Because it is static it outlives any one PlayScene and is shared by every
     * instance; onTouch flips it and saves it under a preference key together with
     * GameView.musicEnabled.
     */
    public static int musicIndex = 0;
    /**
     * Top-left corner of mandora[0]; only the x value changes, sliding between leftCardStart and
     * leftCardEnd and, during a scroll-out, past the left edge.
     */
    float[] leftCardPos;
    boolean leftCardVisible;
    boolean leftCardMoving;
    /**
     * Gate counters like this one are tested with a post-increment against zero, so the guarded
     * step runs on every frame; only the wait and pause timers compared against 150 cause a real
     * delay.
     */
    int leftCardTimer;
    boolean leftCardWait;
    int leftCardWaitTimer;
    boolean leftCardReturn;
    int leftCardReturnTimer;
    float[] rightCardPos;
    boolean rightCardVisible;
    boolean rightCardMoving;
    int rightCardTimer;
    boolean rightCardWait;
    int rightCardWaitTimer;
    boolean rightCardReturn;
    /**
     * Step count t of the current logo phase, used in the t squared over two term; reset to zero
     * whenever the logo lands and the next phase starts.
     */
    int fallCount;
    /**
     * Throttle for the logo: it is tested with fallTick++ > 0 and reset after each step, so the
     * logo moves only on every second frame.
     */
    int fallTick;
    /**
     * Second and third logo phases: after the fall, bounceUp plays a higher arc and bounceDown a
     * lower one, each leaving logoEnd and landing back on it.
     */
    boolean bounceUp;
    boolean bounceDown;
    /**
     * Top-left of pauseBoard; init puts it at stripStart (y 960, the bottom line used throughout
     * the scene) and the roll-in lifts it to stripEnd (y 320).
     */
    float[] bottomBarPos;
    float[] musicButtonPos;
    /**
     * Hit area for the music toggle, sized from voiceButtons[0] and fixed where init puts it.
     */
    RectF musicButtonRect;
    boolean musicButtonPressed;
    /**
     * Off-screen and resting positions of the help board: stripBasePos is exactly 640 px below
     * stripPosA, the same distance the bottom bar travels from 960 to 320, so board and bar stay
     * aligned while both move 12 px a frame.
     */
    float[] stripBasePos;
    float[] stripPosA;
    /**
     * Rope-segment positions for the board off screen (stripFrameUp) and at rest (stripFrameDown),
     * also 640 px apart.
     */
    float[][] stripFrameUp;
    float[][] stripFrameDown;
    float[] stripMain;
    /**
     * Current rope-segment positions that draw uses; reassigned from stripFrameDown or
     * stripFrameUp when a roll-in or scroll-out reaches its end.
     */
    float[][] stripSegments;
    RectF helpButtonRect;
    boolean helpPressed;
    /**
     * When true, draw rotates the help board and its ropes by swayAngle about ropeCenter; set when
     * the roll-in ends and cleared by every caller that starts a scroll-out.
     */
    boolean rotating;
    int rightCardReturnTimer;
    float[] thirdCardPos;
    boolean thirdCardVisible;
    boolean thirdCardMoving;
    int thirdCardTimer;
    boolean thirdCardWait;
    int thirdCardWaitTimer;
    boolean thirdCardReturn;
    int thirdCardReturnTimer;
    /**
     * Set by schedulePhase once a card is back off screen; phaseTimer then counts the pause before
     * the next card starts.
     */
    boolean phaseActive;
    int phaseTimer;
    /**
     * Which card moved last: 1 left, 2 right, 3 third. When a pause ends, update starts the next
     * card in the cycle third, left, right, third.
     */
    int phaseStep;
    float[] logoPos;
    boolean logoFalling;
    /**
     * Where the fade leads: 1 starts the game, 2 opens the tutorial from the help board, 3 closes
     * the app. It is set just before startScrollOut and read in update once fadeOutDone is set.
     */
    public int nextScene;
    RectF startButtonRect;
    RectF exitButtonRect;
    /**
     * Pressed state of the exit dialog buttons, used as the image index into buySureButtons and
     * buyCancelButtons: 1 after a down inside the button, 0 otherwise.
     */
    int startPressed;
    int exitPressed;
    /**
     * True while the bottom bar, help board and rope pieces rise into place; init sets it as its
     * last step.
     */
    boolean rollingOut;
    int rollTimer;
    /**
     * One pressed flag per entry of menuButtonRects; a down touch sets at most one, and the next
     * up touch clears it.
     */
    boolean[] menuButtonPressed;
    RectF[] menuButtonRects;
    boolean scrolling;
    int scrollTimer;
    int swayTimer;
    boolean swayDir;
    /**
     * Current tilt in degrees of the help board, stepped by 0.3 between -6 and 6 while rotating is
     * true.
     */
    float swayAngle;
    float[][] swayStripB;
    float[][] swayStripC;
    float[][] swayStripD;
    float[] ropeEndPos;
    float[] ropeEndPosOut;
    float[] ropeEndPosIn;
    RectF achievementRect;
    boolean achievementPressed;
    boolean swaying;
    int bobTimer;
    float[] dialogCenterPos;
    float[] startButtonPos;
    float[] exitButtonPos;
    boolean exitDialogOpen;
    boolean fallPanelOpen;
    boolean endingPending;
    boolean rankOpen;
    boolean levelSelectOpen;
    /**
     * Position of the last down touch on the main menu; the down branch tests these copies, while
     * the up branch tests the release coordinates passed in.
     */
    float touchX;
    float touchY;
    /**
     * Gate for main menu touches; cleared when the menu hands over to a scroll-out, the rank
     * screen or level select, and set again by closeRank, closeLevelSelect and by update when the
     * role panel finishes leaving.
     */
    boolean inputEnabled;
    float[] groundPos;
    int leftAnimTick;
    int rightAnimTick;
    float[] cloudPos;
    float[] birdPos;
    /**
     * Wrap limits for the background drift: a sprite that reaches the max x is put back at the min
     * x. For the cloud that is a 1050 px loop.
     */
    final float[] leftMinPos = {-500.0f, 0.0f};
    final float[] leftMaxPos = {550.0f, 0.0f};
    /**
     * The same wrap for the sprite at birdPos, from 545 back to -520; its y comes from init, not
     * from these arrays.
     */
    final float[] rightMinPos = {-520.0f, 100.0f};
    final float[] rightMaxPos = {545.0f, 100.0f};
    final int leftCardStep;
    final float leftCardAccel;
    final int rightCardStep;
    final float rightCardAccel;
    final int thirdCardStart;
    final float thirdCardAccel;
    float[] leftCardStart;
    float[] leftCardEnd;
    final int leftCardIdle;
    final float leftCardSpeedX;
    final int leftCardWaitFrames;
    final int leftCardReturnIdle;
    final float leftCardReturnSpeed;
    float[] rightCardStart;
    float[] rightCardEnd;
    final int rightCardIdle;
    final float rightCardSpeedX;
    final int rightCardWaitFrames;
    final int rightCardReturnIdle;
    final float rightCardReturnSpeed;
    float[] thirdCardEnd;
    float[] thirdCardStartPos;
    final int thirdCardIdle;
    final float thirdCardSpeedX;
    final int thirdCardWaitFrames;
    final int thirdCardReturnIdle;
    final float thirdCardReturnSpeed;
    final int phaseWaitFrames;
    final float[] logoStart;
    final float[] logoEnd;
    final float logoFallSpeed;
    final int logoFallStep;
    /**
     * Starting speeds of the two logo bounces in px per step; negative values send the logo upward
     * before the 1.2 px per step squared in logoFallSpeed pulls it back down to logoEnd.
     */
    float logoAccelA;
    float logoAccelB;
    final float[] stripStart;
    final float[] stripEnd;
    /**
     * Pivot for the help board rotation in draw.
     */
    final float[] ropeCenter;
    final float swayStep;
    final float swayLimit;
    final float swayLimitNeg;
    final int ropeCount;
    final float[] barCenter;
    boolean bobDir;
    float bobAngle;
    final int bobInitial;
    final float bobStep;
    final float bobLimit;
    final float bobLimitNeg;
    final int rollIndex;
    final float rollSpeed;
    /**
     * Anchors of the four main menu buttons; init offsets each by (-22, -30) to get the top-left
     * of its hit rectangle.
     */
    final float[][] menuButtonAnchors;
    final int defaultPage;
    final float scrollSpeed;
    final float scrollSpeedAlt;
    GameView game;

    /**
     * Sets tuning constants and start and end positions, then builds the scene with init. Of
     * these, update reads leftCardStart and leftCardEnd, rightCardStart and rightCardEnd,
     * thirdCardStartPos and thirdCardEnd, logoStart, logoEnd, logoFallSpeed, logoAccelA,
     * logoAccelB, stripEnd and the wrap limits; the card speeds, wait lengths, roll and scroll
     * speeds and sway step and limits in update are written there as literals.
     */
    public PlayScene(GameView gameView) {
        this.leftCardStep = 4;
        this.leftCardAccel = 2.0f;
        this.rightCardStep = 4;
        this.rightCardAccel = 1.0f;
        this.thirdCardStart = 0;
        this.thirdCardAccel = 1.0f;
        this.leftCardStart = new float[]{-206.0f, 100.0f};
        this.leftCardEnd = new float[]{0.0f, 100.0f};
        this.leftCardIdle = 0;
        this.leftCardSpeedX = 8.0f;
        this.leftCardWaitFrames = 150;
        this.leftCardReturnIdle = 0;
        this.leftCardReturnSpeed = 10.0f;
        this.rightCardStart = new float[]{160.0f, -166.0f};
        this.rightCardEnd = new float[]{160.0f, 0.0f};
        this.rightCardIdle = 0;
        this.rightCardSpeedX = 8.0f;
        this.rightCardWaitFrames = 150;
        this.rightCardReturnIdle = 0;
        this.rightCardReturnSpeed = 10.0f;
        this.thirdCardEnd = new float[]{540.0f, 497.0f};
        this.thirdCardStartPos = new float[]{200.0f, 497.0f};
        this.thirdCardIdle = 0;
        this.thirdCardSpeedX = 12.0f;
        this.thirdCardWaitFrames = 150;
        this.thirdCardReturnIdle = 0;
        this.thirdCardReturnSpeed = 20.0f;
        this.phaseWaitFrames = 150;
        this.logoStart = new float[]{51.5f, -336.0f};
        this.logoEnd = new float[]{51.5f, 0.0f};
        this.logoFallSpeed = 1.2f;
        this.logoFallStep = 1;
        this.logoAccelA = -10.0f;
        this.logoAccelB = -5.0f;
        this.stripStart = new float[]{0.0f, 960.0f};
        this.stripEnd = new float[]{0.0f, 320.0f};
        this.ropeCenter = new float[]{306.0f, 472.0f};
        this.swayStep = 0.3f;
        this.swayLimit = 6.0f;
        this.swayLimitNeg = -6.0f;
        this.ropeCount = 1;
        this.barCenter = new float[]{286.0f, 828.0f};
        this.bobDir = true;
        this.bobAngle = 0.0f;
        this.bobInitial = 1;
        this.bobStep = 0.3f;
        this.bobLimit = 6.0f;
        this.bobLimitNeg = -6.0f;
        this.rollIndex = 1;
        this.rollSpeed = 12.0f;
        this.menuButtonAnchors = new float[][]{
            {63.0f, 379.0f},
            {-4.0f, 499.0f},
            {58.0f, 615.0f},
            {52.0f, 748.0f}
        };
        this.defaultPage = 0;
        this.scrollSpeed = 30.0f;
        this.scrollSpeedAlt = 30.0f;
        this.game = gameView;
        init();
    }

    /**
     * Stops the logo drop or bounces and the roll-in, so they cannot push the same positions back
     * the other way, then starts the scroll-out on the next update. Callers still stop rotating
     * and swaying, stop the title music and disable input themselves.
     */
    private void startScrollOut() {
        this.rollingOut = false;
        this.logoFalling = false;
        this.bounceUp = false;
        this.bounceDown = false;
        this.scrolling = true;
        this.scrollTimer = 0;
    }

    /**
     * Starts the pause of about 151 frames after a card has slid back; when it ends, update reads
     * phaseStep to pick the next card.
     */
    private void schedulePhase() {
        this.phaseActive = true;
        this.phaseTimer = 0;
    }

    /**
     * Starts the third card sliding in from thirdCardEnd and records phaseStep 3, so the left card
     * follows after its return and pause.
     */
    private void startThirdCard() {
        this.phaseStep = 3;
        this.thirdCardVisible = true;
        this.thirdCardMoving = true;
        this.thirdCardTimer = 0;
    }

    /**
     * Places every sprite and builds every hit rectangle from the loaded bitmap sizes, so
     * mainUiImages must be loaded before the scene is built. It ends by starting the logo drop,
     * the bar roll-in and the third card together.
     */
    private void init() {
        this.groundPos = new float[2];
        this.groundPos[0] = 0.0f;
        // Puts the ground flush with the bottom line: a 200 px tall front bitmap would sit at y
        // 760.
        this.groundPos[1] = 960 - this.game.mainUiImages.front.getHeight();
        this.cloudPos = new float[2];
        this.cloudPos[0] = 370.0f;
        this.cloudPos[1] = 0.0f;
        this.leftAnimTick = 0;
        this.birdPos = new float[2];
        this.birdPos[0] = -48.0f;
        this.birdPos[1] = 100.0f;
        this.rightAnimTick = 0;
        // The left and right cards start hidden and still at their start positions; only the phase
        // cycle in update sets them moving.
        this.leftCardPos = new float[2];
        this.leftCardPos[0] = this.leftCardStart[0];
        this.leftCardPos[1] = this.leftCardStart[1];
        this.leftCardVisible = false;
        this.leftCardMoving = false;
        this.leftCardWait = false;
        this.leftCardReturn = false;
        this.rightCardPos = new float[2];
        this.rightCardPos[0] = this.rightCardStart[0];
        this.rightCardPos[1] = this.rightCardStart[1];
        this.rightCardVisible = false;
        this.rightCardMoving = false;
        this.rightCardWait = false;
        this.rightCardReturn = false;
        // The third card starts at thirdCardEnd (x 540), the side it enters from and goes back to;
        // it moves left to thirdCardStartPos.
        this.thirdCardPos = new float[2];
        this.thirdCardPos[0] = this.thirdCardEnd[0];
        this.thirdCardPos[1] = this.thirdCardEnd[1];
        this.thirdCardVisible = false;
        this.thirdCardMoving = false;
        this.thirdCardWait = false;
        this.thirdCardReturn = false;
        this.phaseActive = false;
        this.musicButtonPos = new float[]{445.0f, 10.0f};
        this.musicButtonRect = new RectF(
            this.musicButtonPos[0],
            this.musicButtonPos[1],
            this.musicButtonPos[0] + this.game.mainUiImages.voiceButtons[0].getWidth(),
            this.musicButtonPos[1] + this.game.mainUiImages.voiceButtons[0].getHeight()
        );
        this.musicButtonPressed = false;
        this.stripBasePos = new float[]{264.0f, 1138.0f};
        this.stripPosA = new float[]{264.0f, 498.0f};
        // Cloned so the per-frame moves on stripMain leave stripBasePos intact for the snap at the
        // end of a scroll-out.
        this.stripMain = this.stripBasePos.clone();
        // The help hit area is built at the resting stripPosA, not where the board starts, so it
        // already answers at its final place while the board is still rolling in.
        this.helpButtonRect = new RectF(
            this.stripPosA[0],
            this.stripPosA[1],
            this.stripPosA[0] + this.game.mainUiImages.help.getWidth(),
            this.stripPosA[1] + this.game.mainUiImages.help.getHeight()
        );
        this.helpPressed = false;
        this.stripFrameUp = new float[][]{{292.0f, 1116.0f}, {313.0f, 1116.0f}};
        this.stripFrameDown = new float[][]{{292.0f, 476.0f}, {313.0f, 476.0f}};
        this.stripSegments = new float[][]{{292.0f, 1116.0f}, {313.0f, 1116.0f}};
        this.swayStripD = new float[][]{{273.0f, 831.0f}, {293.0f, 831.0f}};
        this.swayStripC = new float[][]{{273.0f, 1471.0f}, {293.0f, 1471.0f}};
        this.swayStripB = new float[][]{{273.0f, 1471.0f}, {293.0f, 1471.0f}};
        // ropeEndPosIn and ropeEndPosOut are 640 px apart like the other pairs; achievementRect is
        // fixed at the inner one and sized from darkIcon.
        this.ropeEndPosIn = new float[]{246.0f, 854.0f};
        this.ropeEndPosOut = new float[]{246.0f, 1494.0f};
        this.ropeEndPos = new float[]{246.0f, 1494.0f};
        this.achievementRect = new RectF(
            this.ropeEndPosIn[0],
            this.ropeEndPosIn[1],
            this.ropeEndPosIn[0] + this.game.mainUiImages.darkIcon.getWidth(),
            this.ropeEndPosIn[1] + this.game.mainUiImages.darkIcon.getHeight()
        );
        this.achievementPressed = false;
        this.logoPos = new float[2];
        this.logoPos[0] = this.logoStart[0];
        this.logoPos[1] = this.logoStart[1];
        this.logoFalling = false;
        this.bounceUp = false;
        this.bounceDown = false;
        this.exitDialogOpen = false;
        this.startPressed = 0;
        this.exitPressed = 0;
        this.dialogCenterPos = new float[2];
        this.dialogCenterPos[0] = 270.0f;
        this.dialogCenterPos[1] = 480.0f;
        this.startButtonPos = new float[2];
        this.startButtonPos[0] = 63.0f;
        this.startButtonPos[1] = 480.0f;
        // The dialog's confirm and cancel hit areas are fixed and sized from the unpressed button
        // images.
        this.startButtonRect = new RectF(
            this.startButtonPos[0],
            this.startButtonPos[1],
            this.startButtonPos[0] + this.game.mainUiImages.buySureButtons[0].getWidth(),
            this.startButtonPos[1] + this.game.mainUiImages.buySureButtons[0].getHeight()
        );
        this.exitButtonPos = new float[2];
        this.exitButtonPos[0] = 270.0f;
        this.exitButtonPos[1] = 480.0f;
        this.exitButtonRect = new RectF(
            this.exitButtonPos[0],
            this.exitButtonPos[1],
            this.exitButtonPos[0] + this.game.mainUiImages.buyCancelButtons[0].getWidth(),
            this.exitButtonPos[1] + this.game.mainUiImages.buyCancelButtons[0].getHeight()
        );
        this.bottomBarPos = new float[2];
        this.bottomBarPos[0] = this.stripStart[0];
        this.bottomBarPos[1] = this.stripStart[1];
        this.rollingOut = false;
        this.menuButtonRects = new RectF[4];
        int i = 0;
        while (i < this.menuButtonRects.length) {
            // Each rectangle is its anchor moved by (-22, -30) with the size of its button bitmap;
            // for the first anchor (63, 379) the top-left is (41, 349).
            this.menuButtonRects[i] = new RectF(
                this.menuButtonAnchors[i][0] + -22.0f,
                this.menuButtonAnchors[i][1] + -30.0f,
                this.menuButtonAnchors[i][0] + -22.0f + this.game.mainUiImages.mainButtons[i].getWidth(),
                this.menuButtonAnchors[i][1] + -30.0f + this.game.mainUiImages.mainButtons[i].getHeight()
            );
            ++i;
        }
        // The fourth menu button is moved off screen
        this.menuButtonRects[3] = new RectF(1000.0f, 1000.0f, 1000.0f, 1000.0f);
        // That rectangle has zero width and height, so RectF.contains is false for every point,
        // menuButtonPressed[3] is never set and mainButtons[3] is never drawn.
        this.menuButtonPressed = new boolean[4];
        this.endingPending = false;
        this.rankOpen = false;
        this.levelSelectOpen = false;
        this.fallPanelOpen = false;
        this.scrolling = false;
        this.rotating = false;
        this.swaying = false;
        this.inputEnabled = true;
        this.startThirdCard();
        this.logoFalling = true;
        this.fallTick = 0;
        this.fallCount = 0;
        this.rollingOut = true;
        this.rollTimer = 0;
    }

    /**
     * Advances one frame. The first true mode flag picks the branch, in the order exit dialog,
     * role panel, level select, rank, ending, then the main menu animations; only the last branch
     * moves the menu sprites, so they stay still while any overlay is open.
     */
    public final void update() {
        if (this.exitDialogOpen) {
            // Nothing animates while the exit dialog is shown
        } else if (this.fallPanelOpen) {
            // Role panel animation
            if (this.game.configScreen != null) {
                RoundState round = this.game.configScreen;
                // When animTime starts at 0, the panel falls from -960 with offsetY = 0.55 t
                // squared minus 960: at t 41 it is about -35.5 and at t 42 about 10.2, so it lands
                // on the 42nd frame, is clamped to 0 and onLanded runs. The animTick test holds on
                // every frame because animTick is reset after each step.
                if (round.droppingIn && round.animTick++ >= 0) {
                    round.animTime += 1.0f;
                    round.offsetY = round.animTime * round.animTime * 1.1f / 2.0f + -960.0f;
                    if (round.offsetY > 0.0f) {
                        round.offsetY = 0.0f;
                        round.droppingIn = false;
                        round.onLanded();
                    }
                    round.animTick = 0;
                }
                // Each bounce is offsetY = speed times t plus 0.55 t squared from rest. A negative
                // bounceSpeed gives an upward arc that ends once offsetY passes 0; a speed of zero
                // or more ends it on the first step.
                if (round.bouncingA && round.animTick++ >= 0) {
                    round.animTime += 1.0f;
                    round.offsetY = round.bounceSpeedA * round.animTime + round.animTime * round.animTime * 1.1f / 2.0f;
                    if (round.offsetY > 0.0f) {
                        round.offsetY = 0.0f;
                        round.bouncingA = false;
                        // bouncingB is tested right after this block, so it takes its first step
                        // in the same frame that bouncingA ends.
                        round.bouncingB = true;
                        round.animTick = 0;
                        round.animTime = 0.0f;
                    }
                    round.animTick = 0;
                }
                if (round.bouncingB && round.animTick++ >= 0) {
                    round.animTime += 1.0f;
                    round.offsetY = round.bounceSpeedB * round.animTime + round.animTime * round.animTime * 1.1f / 2.0f;
                    if (round.offsetY > 0.0f) {
                        round.offsetY = 0.0f;
                        round.bouncingB = false;
                        round.onLanded();
                    }
                    round.animTick = 0;
                }
                // The third bounce ends by clearing sliding instead of calling onLanded, which
                // lets onTouch reach the panel again and stops draw from translating it.
                if (round.bouncingC && round.animTick++ >= 0) {
                    round.animTime += 1.0f;
                    round.offsetY = round.bounceSpeedC * round.animTime + round.animTime * round.animTime * 1.1f / 2.0f;
                    if (round.offsetY > 0.0f) {
                        round.offsetY = 0.0f;
                        round.bouncingC = false;
                        round.sliding = false;
                    }
                    round.animTick = 0;
                }
                // Leaving lifts the panel by leaveSpeed each frame; once it is above -960 the
                // panel state and its bitmaps are released.
                if (round.leaving && round.leaveTick++ >= 0) {
                    round.offsetY -= round.leaveSpeed;
                    if (round.offsetY < -960.0f) {
                        round.leaving = false;
                        // The scene is reached through round.owner.startScreen. configScreen is
                        // cleared before the helpScreen bitmaps are recycled, and draw paints the
                        // panel only while configScreen is not null.
                        PlayScene scene = round.owner.startScreen;
                        if (scene.game.configScreen != null) {
                            scene.game.configScreen = null;
                        }
                        if (scene.game.helpScreen != null) {
                            BitmapHolder holder = scene.game.helpScreen;
                            GameUtil.recycle(holder.background);
                            GameUtil.recycleAll(holder.frames);
                            // Grid entries are recycled one by one, skipping nulls and bitmaps
                            // already recycled, and each is set to null.
                            Bitmap[][] grid = holder.grid;
                            if (grid != null) {
                                for (int i = 0; i < grid.length; i++) {
                                    for (int j = 0; j < grid[i].length; j++) {
                                        if (grid[i][j] != null && !grid[i][j].isRecycled()) {
                                            grid[i][j].recycle();
                                            grid[i][j] = null;
                                        }
                                    }
                                }
                            }
                            GameUtil.recycle(holder.title);
                            GameUtil.recycleAll(holder.buttons);
                            GameUtil.recycleAll(holder.logo);
                            GameUtil.recycleAll(holder.tools);
                            GameUtil.recycle(holder.hint);
                            GameUtil.recycle(holder.cursor);
                            scene.game.helpScreen = null;
                        }
                        // With the panel closed, touches go back to the main menu branch.
                        scene.fallPanelOpen = false;
                        scene.inputEnabled = true;
                    }
                    round.leaveTick = 0;
                }
            }
        } else if (this.levelSelectOpen) {
            if (this.game.levelSelect != null) {
                this.game.levelSelect.update();
            }
        } else if (this.rankOpen) {
            // Read once: the rank screen closes itself from draw on the UI thread.
            RankScreen rank = this.game.rankScreen;
            if (rank != null) {
                rank.applyScroll();
            }
        } else if (this.endingPending) {
            // This runs on every frame while waiting for the fade. It advances the fade-out and
            // keeps the title music stopped until FadeEffect reports the fade-out is done.
            this.game.fadeEffect.update();
            if (SoundManager.titleMusic != null) {
                SoundManager.titleMusic.stop();
                SoundManager.titleMusic = null;
            }
            // fadeOutDone is a static flag; the handled cases clear it so a later fade does not
            // count as finished at once. A nextScene outside 1 to 3 leaves it set and does
            // nothing.
            if (FadeEffect.fadeOutDone) {
                switch (this.nextScene) {
                    case 1:
                        // The tutorial path saves isFirstLoad as true, so isFirstPlay is true only
                        // while the stored flag is still false. In that case the tutorial opens
                        // with PotatoScreen.sfxEnabled true; otherwise a new tip is picked, screen
                        // state 8 is entered and sfxEnabled is false.
                        boolean isFirstPlay = !SharedPrefs.loadBoolean(this.game.activity, "isFirstLoad");
                        PotatoScreen.sfxEnabled = isFirstPlay;
                        if (isFirstPlay) {
                            this.game.releaseScreens();
                            this.game.teachImages = new TeachImages(this.game);
                            this.game.tutorialScreen = new PotatoScreen(this.game);
                            this.game.tutorialScreen.showOverlay();
                            GameView.screenState = 3;
                            SharedPrefs.saveBoolean(this.game.activity, "isFirstLoad", true);
                        } else {
                            this.game.hintScreen.pickTip();
                            GameView.screenState = 8;
                        }
                        FadeEffect.fadeOutDone = false;
                        break;
                    case 2:
                        // The help board always opens the tutorial with sound effects off,
                        // whatever the first-load flag says, and also shows the bottom banner.
                        this.game.releaseScreens();
                        this.game.teachImages = new TeachImages(this.game);
                        this.game.tutorialScreen = new PotatoScreen(this.game);
                        this.game.tutorialScreen.showOverlay();
                        PotatoScreen.sfxEnabled = false;
                        GameView.screenState = 3;
                        FadeEffect.fadeOutDone = false;
                        AdDisplay.showBottomBanner();
                        break;
                    case 3:
                        // Closes the activity and ends the process; fadeOutDone is not cleared on
                        // this path.
                        this.game.activity.finish();
                        System.exit(0);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Drift the two background sprites and wrap them around
            if (this.leftAnimTick++ >= 4) {
                this.cloudPos[0] += 2.0f;
                if (this.cloudPos[0] >= this.leftMaxPos[0]) {
                    this.cloudPos[0] = this.leftMinPos[0];
                }
                this.leftAnimTick = 0;
            }
            // The second sprite moves 1 px every fifth frame, so its 1065 px loop takes 5325
            // frames.
            if (this.rightAnimTick++ >= 4) {
                this.birdPos[0] += 1.0f;
                if (this.birdPos[0] >= this.rightMaxPos[0]) {
                    this.birdPos[0] = this.rightMinPos[0];
                }
                this.rightAnimTick = 0;
            }

            // Left card: slide in, wait, slide back
            if (this.leftCardMoving && this.leftCardTimer++ >= 0) {
                this.leftCardPos[0] += 8.0f;
                if (this.leftCardPos[0] >= this.leftCardEnd[0]) {
                    this.leftCardPos[0] = this.leftCardEnd[0];
                    this.leftCardMoving = false;
                    this.leftCardVisible = true;
                    this.leftCardWait = true;
                    this.leftCardWaitTimer = 0;
                }
            }
            // The test is true when the timer reads 150 before its increment, so the card holds
            // for 151 frames; leftCardVisible stays true during the return.
            if (this.leftCardWait && this.leftCardWaitTimer++ >= 150) {
                this.leftCardWaitTimer = 0;
                this.leftCardWait = false;
                this.leftCardVisible = true;
                this.leftCardReturn = true;
                this.leftCardReturnTimer = 0;
            }
            // Back at 10 px a frame, 21 frames; arriving hides the card and starts the pause
            // before the next card.
            if (this.leftCardReturn && this.leftCardReturnTimer++ >= 0) {
                this.leftCardPos[0] -= 10.0f;
                if (this.leftCardPos[0] <= this.leftCardStart[0]) {
                    this.leftCardPos[0] = this.leftCardStart[0];
                    this.leftCardReturn = false;
                    this.leftCardVisible = false;
                    schedulePhase();
                }
            }

            // Right card: drop down, wait, move back up
            if (this.rightCardMoving && this.rightCardTimer++ >= 0) {
                this.rightCardPos[1] += 8.0f;
                if (this.rightCardPos[1] >= this.rightCardEnd[1]) {
                    this.rightCardPos[1] = this.rightCardEnd[1];
                    this.rightCardMoving = false;
                    this.rightCardVisible = true;
                    this.rightCardWait = true;
                    this.rightCardWaitTimer = 0;
                }
                this.rightCardTimer = 0;
            }
            if (this.rightCardWait && this.rightCardWaitTimer++ >= 150) {
                this.rightCardWait = false;
                this.rightCardVisible = true;
                this.rightCardReturn = true;
                this.rightCardReturnTimer = 0;
            }
            // Rises again at 10 px a frame for 17 frames; reaching rightCardStart hides the card
            // and schedules the next phase.
            if (this.rightCardReturn && this.rightCardReturnTimer++ >= 0) {
                this.rightCardPos[1] -= 10.0f;
                if (this.rightCardPos[1] <= this.rightCardStart[1]) {
                    this.rightCardPos[1] = this.rightCardStart[1];
                    this.rightCardReturn = false;
                    this.rightCardVisible = false;
                    schedulePhase();
                }
            }

            // Third card: slide in from the right, wait, slide back
            if (this.thirdCardMoving && this.thirdCardTimer++ >= 0) {
                this.thirdCardPos[0] -= 12.0f;
                if (this.thirdCardPos[0] <= this.thirdCardStartPos[0]) {
                    this.thirdCardPos[0] = this.thirdCardStartPos[0];
                    this.thirdCardMoving = false;
                    this.thirdCardVisible = true;
                    this.thirdCardWait = true;
                    this.thirdCardWaitTimer = 0;
                }
            }
            if (this.thirdCardWait && this.thirdCardWaitTimer++ >= 150) {
                this.thirdCardWait = false;
                this.thirdCardVisible = true;
                this.thirdCardReturn = true;
                this.thirdCardReturnTimer = 0;
            }
            // Returns right at 20 px a frame, 17 frames, to x 540.
            if (this.thirdCardReturn && this.thirdCardReturnTimer++ >= 0) {
                this.thirdCardPos[0] += 20.0f;
                if (this.thirdCardPos[0] >= this.thirdCardEnd[0]) {
                    this.thirdCardPos[0] = this.thirdCardEnd[0];
                    this.thirdCardReturn = false;
                    this.thirdCardVisible = false;
                    schedulePhase();
                }
                this.thirdCardReturnTimer = 0;
            }

            // After a pause, start the next card in the cycle
            if (this.phaseActive && this.phaseTimer++ >= 150) {
                switch (this.phaseStep) {
                    case 1:
                        this.phaseStep = 2;
                        this.rightCardVisible = true;
                        this.rightCardMoving = true;
                        this.rightCardTimer = 0;
                        break;
                    case 2:
                        startThirdCard();
                        break;
                    case 3:
                        this.phaseStep = 1;
                        this.leftCardVisible = true;
                        this.leftCardMoving = true;
                        this.leftCardTimer = 0;
                        break;
                    default:
                        break;
                }
                this.phaseActive = false;
            }

            // Logo falls in, then bounces twice
            if (this.logoFalling && this.fallTick++ > 0) {
                ++this.fallCount;
                float distance = this.logoFallSpeed * this.fallCount * this.fallCount / 2.0f;
                this.logoPos[1] = distance + this.logoStart[1];
                if (this.logoPos[1] >= this.logoEnd[1]) {
                    this.logoPos[1] = this.logoEnd[1];
                    this.logoFalling = false;
                    this.bounceUp = true;
                    this.fallTick = 0;
                    this.fallCount = 0;
                }
                this.fallTick = 0;
            }
            // With logoAccelA at -10, y = -10t + 0.6 t squared stays negative until t 17 (3.4),
            // with a peak near -41.6 at t 8.
            if (this.bounceUp && this.fallTick++ > 0) {
                ++this.fallCount;
                float delta = this.logoAccelA * this.fallCount + this.logoFallSpeed * this.fallCount * this.fallCount / 2.0f;
                this.logoPos[1] = delta + this.logoEnd[1];
                if (this.logoPos[1] >= this.logoEnd[1]) {
                    this.logoPos[1] = this.logoEnd[1];
                    this.bounceUp = false;
                    this.bounceDown = true;
                    this.fallTick = 0;
                    this.fallCount = 0;
                }
                this.fallTick = 0;
            }
            // With logoAccelB at -5 the smaller bounce ends at t 9 (3.6) after a peak near -10.4
            // at t 4; after it the logo rests at logoEnd.
            if (this.bounceDown && this.fallTick++ > 0) {
                ++this.fallCount;
                float delta = this.logoAccelB * this.fallCount + this.logoFallSpeed * this.fallCount * this.fallCount / 2.0f;
                this.logoPos[1] = delta + this.logoEnd[1];
                if (this.logoPos[1] >= this.logoEnd[1]) {
                    this.logoPos[1] = this.logoEnd[1];
                    this.bounceDown = false;
                }
                this.fallTick = 0;
            }

            // Bottom bar and hanging boards roll up into place
            if (this.rollingOut && this.rollTimer++ > 0) {
                this.stripSegments[1][1] -= 12.0f;
                this.stripSegments[0][1] -= 12.0f;
                this.stripMain[1] -= 12.0f;
                this.swayStripB[1][1] -= 12.0f;
                this.swayStripB[0][1] -= 12.0f;
                this.ropeEndPos[1] -= 12.0f;
                this.bottomBarPos[1] -= 12.0f;
                // 640 px at 12 px a frame: 53 frames reach 324, and the 54th overshoots to 312 and
                // is clamped. The other pieces have moved 648 px by then, so they are snapped to
                // their rest positions, and both swings start, the second from an angle of 6.
                if (this.bottomBarPos[1] <= this.stripEnd[1]) {
                    this.bottomBarPos[1] = this.stripEnd[1];
                    this.rollingOut = false;
                    this.stripSegments = this.stripFrameDown.clone();
                    this.stripMain = this.stripPosA.clone();
                    this.swayStripB = this.swayStripD.clone();
                    this.ropeEndPos = this.ropeEndPosIn.clone();
                    this.rotating = true;
                    this.swayTimer = 0;
                    this.swayDir = true;
                    this.swayAngle = 0.0f;
                    this.swaying = true;
                    this.bobTimer = 0;
                    this.bobDir = true;
                    this.bobAngle = 6.0f;
                }
            }

            // Board swings back and forth
            if (this.rotating && this.swayTimer++ > 0) {
                if (this.swayDir) {
                    this.swayAngle -= 0.3f;
                    if (this.swayAngle <= -6.0f) {
                        this.swayAngle = -6.0f;
                        this.swayDir = false;
                    }
                } else {
                    this.swayAngle += 0.3f;
                    if (this.swayAngle >= 6.0f) {
                        this.swayAngle = 6.0f;
                        this.swayDir = true;
                    }
                }
                this.swayTimer = 0;
            }
            // bobAngle swings the same way as swayAngle but starts at 6 instead of 0.
            if (this.swaying && this.bobTimer++ > 0) {
                if (this.bobDir) {
                    this.bobAngle -= 0.3f;
                    if (this.bobAngle <= -6.0f) {
                        this.bobAngle = -6.0f;
                        this.bobDir = false;
                    }
                } else {
                    this.bobAngle += 0.3f;
                    if (this.bobAngle >= 6.0f) {
                        this.bobAngle = 6.0f;
                        this.bobDir = true;
                    }
                }
                this.bobTimer = 0;
            }

            // Move everything off screen, then switch to the ending state
            if (this.scrolling && this.scrollTimer++ >= 0) {
                this.logoPos[1] -= 30.0f;
                // The logo stops once its bottom edge is at or above 0, at exactly minus its
                // height, which is the value the ending test checks.
                if (this.logoPos[1] + this.game.mainUiImages.logo.getHeight() <= 0.0f) {
                    this.logoPos[1] = -this.game.mainUiImages.logo.getHeight();
                }
                this.bottomBarPos[1] += 30.0f;
                this.stripMain[1] += 30.0f;
                this.stripSegments[0][1] += 30.0f;
                this.stripSegments[1][1] += 30.0f;
                this.swayStripB[0][1] += 30.0f;
                this.swayStripB[1][1] += 30.0f;
                this.ropeEndPos[1] += 30.0f;
                if (this.bottomBarPos[1] >= 960.0f) {
                    this.bottomBarPos[1] = 960.0f;
                    this.stripMain = this.stripBasePos.clone();
                    this.stripSegments = this.stripFrameUp.clone();
                    this.ropeEndPos = this.ropeEndPosOut.clone();
                    this.swayStripB = this.swayStripC.clone();
                }

                // Only one card leaves: each visible branch clears the other cards' flags, so
                // whichever of left, right and third is found visible first, in that order, is
                // pushed out and the others disappear. The left card moves left 30 px a frame
                // until its right edge is past 0.
                if (this.leftCardVisible) {
                    this.leftCardMoving = false;
                    this.leftCardWait = false;
                    this.leftCardReturn = false;
                    this.thirdCardVisible = false;
                    this.thirdCardMoving = false;
                    this.thirdCardWait = false;
                    this.thirdCardReturn = false;
                    this.rightCardVisible = false;
                    this.rightCardMoving = false;
                    this.rightCardWait = false;
                    this.rightCardReturn = false;
                    this.leftCardPos[0] -= 30.0f;
                    if (this.leftCardPos[0] + this.game.mainUiImages.mandora[0].getWidth() <= 0.0f) {
                        this.leftCardPos[0] = -this.game.mainUiImages.mandora[0].getWidth();
                        this.leftCardVisible = false;
                    }
                }

                // The right card moves up until its bottom edge is above 0.
                if (this.rightCardVisible) {
                    this.leftCardVisible = false;
                    this.leftCardMoving = false;
                    this.leftCardWait = false;
                    this.leftCardReturn = false;
                    this.thirdCardVisible = false;
                    this.thirdCardMoving = false;
                    this.thirdCardWait = false;
                    this.thirdCardReturn = false;
                    this.rightCardMoving = false;
                    this.rightCardWait = false;
                    this.rightCardReturn = false;
                    this.rightCardPos[1] -= 30.0f;
                    if (this.rightCardPos[1] + this.game.mainUiImages.mandora[1].getHeight() <= 0.0f) {
                        this.rightCardPos[1] = -this.game.mainUiImages.mandora[1].getHeight();
                        this.rightCardVisible = false;
                    }
                }

                // The third card moves right and stops at x 540.
                if (this.thirdCardVisible) {
                    this.thirdCardMoving = false;
                    this.thirdCardWait = false;
                    this.thirdCardReturn = false;
                    this.leftCardVisible = false;
                    this.leftCardMoving = false;
                    this.leftCardWait = false;
                    this.leftCardReturn = false;
                    this.rightCardVisible = false;
                    this.rightCardMoving = false;
                    this.rightCardWait = false;
                    this.rightCardReturn = false;
                    this.thirdCardPos[0] += 30.0f;
                    if (this.thirdCardPos[0] >= 540.0f) {
                        this.thirdCardPos[0] = 540.0f;
                        this.thirdCardVisible = false;
                    }
                }

                // Once this holds, endingPending sends every later update into the ending branch,
                // so this block and startFadeOut run only once; scrolling itself stays true.
                if (this.logoPos[1] <= -this.game.mainUiImages.logo.getHeight()
                    && this.bottomBarPos[1] >= 960.0f
                    && !this.thirdCardVisible
                    && !this.leftCardVisible
                    && !this.rightCardVisible) {
                    this.endingPending = true;
                    this.game.fadeEffect.startFadeOut();
                }
                this.scrollTimer = 0;
            }
        }
    }

    /**
     * Only the back key is handled; every other key is ignored.
     */
    public final void onKeyDown(int keyCode) {
        switch (keyCode) {
            // The back key is handled only on the bare menu, with no
            // dialog, panel or ending in progress.
            case KeyEvent.KEYCODE_BACK:
                if (!this.exitDialogOpen && !this.fallPanelOpen && !this.endingPending && !this.rankOpen && !this.levelSelectOpen) {
                    // Goes straight to AdDisplay.exitGame without opening the exit dialog;
                    // inputEnabled is not checked, so back also works during a scroll-out.
                    AdDisplay.exitGame();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paints back to front: background, the two drifting sprites, ground, logo, music button, help
     * board, bottom bar, the pressed menu button and the cards. Then it paints one overlay, picked
     * in the order role panel, level select, ending fade, rank, and finally the exit dialog on
     * top. Here the ending fade is tested before rank, the reverse of update.
     */
    public final void draw(Canvas g) {
        g.drawBitmap(this.game.mainUiImages.textFocus, 0.0f, 0.0f, this.game.paint);
        g.drawBitmap(this.game.mainUiImages.cloud[0], this.cloudPos[0], this.cloudPos[1], this.game.paint);
        g.drawBitmap(this.game.mainUiImages.cloud[1], this.birdPos[0], this.birdPos[1], this.game.paint);
        g.drawBitmap(this.game.mainUiImages.front, this.groundPos[0], this.groundPos[1], this.game.paint);
        g.drawBitmap(this.game.mainUiImages.logo, this.logoPos[0], this.logoPos[1], this.game.paint);
        g.drawBitmap(this.game.mainUiImages.voiceButtons[musicIndex], this.musicButtonPos[0], this.musicButtonPos[1], this.game.paint);

        // Hanging board, rotated while it swings
        if (this.rotating) {
            // save and restore keep the rotation from reaching anything drawn after the board.
            g.save();
            g.rotate(this.swayAngle, this.ropeCenter[0], this.ropeCenter[1]);
            g.drawBitmap(this.game.mainUiImages.lines[0], this.stripSegments[0][0], this.stripSegments[0][1], this.game.paint);
            g.drawBitmap(this.game.mainUiImages.lines[0], this.stripSegments[1][0], this.stripSegments[1][1], this.game.paint);
            g.drawBitmap(this.game.mainUiImages.help, this.stripMain[0], this.stripMain[1], this.game.paint);
            g.restore();
        } else {
            g.drawBitmap(this.game.mainUiImages.lines[0], this.stripSegments[0][0], this.stripSegments[0][1], this.game.paint);
            g.drawBitmap(this.game.mainUiImages.lines[0], this.stripSegments[1][0], this.stripSegments[1][1], this.game.paint);
            g.drawBitmap(this.game.mainUiImages.help, this.stripMain[0], this.stripMain[1], this.game.paint);
        }

        // Drawn after the board, so the bar covers any part of it that overlaps.
        g.drawBitmap(this.game.mainUiImages.pauseBoard, this.bottomBarPos[0], this.bottomBarPos[1], this.game.paint);

        // Highlight of the pressed menu button
        for (int j = 0; j < this.menuButtonPressed.length; ++j) {
            if (this.menuButtonPressed[j]) {
                g.drawBitmap(this.game.mainUiImages.mainButtons[j], this.menuButtonRects[j].left, this.menuButtonRects[j].top, this.game.paint);
                break;
            }
        }

        // Sliding cards
        if (this.leftCardVisible) {
            g.drawBitmap(this.game.mainUiImages.mandora[0], this.leftCardPos[0], this.leftCardPos[1], this.game.paint);
        }
        if (this.rightCardVisible) {
            g.drawBitmap(this.game.mainUiImages.mandora[1], this.rightCardPos[0], this.rightCardPos[1], this.game.paint);
        }
        if (this.thirdCardVisible) {
            g.drawBitmap(this.game.mainUiImages.mandora[2], this.thirdCardPos[0], this.thirdCardPos[1], this.game.paint);
        }

        // Role panel
        if (this.fallPanelOpen) {
            if (this.game.configScreen != null) {
                RoundState round = this.game.configScreen;
                // The save and translate and the later restore are both guarded by round.sliding,
                // so the panel and all its sub-panels shift together by offsetY while it animates.
                if (round.sliding) {
                    g.save();
                    g.translate(0.0f, round.offsetY);
                }
                g.drawBitmap(round.owner.helpScreen.background, round.bgPos[0], round.bgPos[1], round.owner.paint);
                g.drawBitmap(round.owner.helpScreen.frames[round.closeState], round.closePos[0], round.closePos[1], round.owner.paint);

                // roleStates[i] picks the column of grid: 0 for the normal image, 1 while that
                // role is pressed.
                for (int i = 0; i < round.rolePos.length; i++) {
                    g.drawBitmap(round.owner.helpScreen.grid[i][round.roleStates[i]], round.rolePos[i][0], round.rolePos[i][1], round.owner.paint);
                }

                for (int i = 0; i < round.stats.length; i++) {
                    // Stats are drawn as centered text of size 30 at statPos; onTouch updates
                    // stats when a confirm stays within its limit.
                    GameUtil.drawTextCentered(String.valueOf(round.stats[i]), round.statPos[i][0], round.statPos[i][1], 30.0f, g, round.owner.paint);
                }

                // Detail sub-panel for the selected role
                if (round.detailOpen) {
                    // 0x9F000000 is black with alpha 159 of 255, dimming the panel under the
                    // sub-panel; the success sub-panel uses the lighter 0x7F.
                    g.drawColor(0x9F000000);
                    g.drawBitmap(round.owner.helpScreen.title, round.detailPos[0], round.detailPos[1], round.owner.paint);
                    g.drawBitmap(round.owner.helpScreen.buttons[round.confirmState], round.confirmPos[0], round.confirmPos[1], round.owner.paint);
                    g.drawBitmap(round.owner.helpScreen.logo[round.cancelState], round.cancelPos[0], round.cancelPos[1], round.owner.paint);
                    // The role icon is centered on iconPos by subtracting half its width and
                    // height, using integer division.
                    g.drawBitmap(round.owner.helpScreen.grid[round.selected][0], round.iconPos[0] - round.owner.helpScreen.grid[round.selected][0].getWidth() / 2, round.iconPos[1] - round.owner.helpScreen.grid[round.selected][0].getHeight() / 2, round.owner.paint);
                    // The label follows the same pairs as the stats in onTouch: roles 0 and 1 use
                    // tools[0], 2 and 3 use tools[1], 4 and 5 use tools[2]; any other value draws
                    // no label.
                    switch (round.selected) {
                        case 0:
                        case 1:
                            g.drawBitmap(round.owner.helpScreen.tools[0], round.labelPos[0] - round.owner.helpScreen.tools[0].getWidth() / 2, round.labelPos[1], round.owner.paint);
                            break;
                        case 2:
                        case 3:
                            g.drawBitmap(round.owner.helpScreen.tools[1], round.labelPos[0] - round.owner.helpScreen.tools[1].getWidth() / 2, round.labelPos[1], round.owner.paint);
                            break;
                        case 4:
                        case 5:
                            g.drawBitmap(round.owner.helpScreen.tools[2], round.labelPos[0] - round.owner.helpScreen.tools[2].getWidth() / 2, round.labelPos[1], round.owner.paint);
                            break;
                        default:
                            break;
                    }
                }

                // Sub-panel shown when the stat limit would be exceeded
                if (round.failOpen) {
                    g.drawColor(0x9F000000);
                    g.drawBitmap(round.owner.helpScreen.hint, round.failPos[0], round.failPos[1], round.owner.paint);
                    g.drawBitmap(round.owner.helpScreen.buttons[round.failOkState], round.failOkPos[0], round.failOkPos[1], round.owner.paint);
                }

                // Sub-panel shown after a successful update
                if (round.successOpen) {
                    g.drawColor(0x7F000000);
                    g.drawBitmap(round.owner.helpScreen.cursor, round.successPos[0], round.successPos[1], round.owner.paint);
                    g.drawBitmap(round.owner.helpScreen.buttons[round.successOkState], round.successOkPos[0], round.successOkPos[1], round.owner.paint);
                }
                if (round.sliding) {
                    g.restore();
                }
            }
        } else if (this.levelSelectOpen) {
            if (this.game.levelSelect != null) {
                this.game.levelSelect.draw(g);
            }
        } else if (this.endingPending) {
            this.game.fadeEffect.draw(g);
        } else if (this.rankOpen) {
            if (this.game.rankScreen != null) {
                this.game.rankScreen.draw(g);
            }
        }

        // Exit confirm dialog
        if (this.exitDialogOpen) {
            // The dialog is drawn last, above any overlay, with the exit image centered on (270,
            // 480).
            g.drawColor(0x9F000000);
            g.drawBitmap(this.game.mainUiImages.exit,
                this.dialogCenterPos[0] - this.game.mainUiImages.exit.getWidth() / 2,
                this.dialogCenterPos[1] - this.game.mainUiImages.exit.getHeight() / 2,
                this.game.paint);
            g.drawBitmap(this.game.mainUiImages.buySureButtons[this.startPressed], this.startButtonPos[0], this.startButtonPos[1], this.game.paint);
            g.drawBitmap(this.game.mainUiImages.buyCancelButtons[this.exitPressed], this.exitButtonPos[0], this.exitButtonPos[1], this.game.paint);
        }
    }

    /**
     * Sends one touch to the first open mode in the order exit dialog, role panel, level select,
     * rank, main menu. Action 0 is ACTION_DOWN and 1 is ACTION_UP. A button arms on a down inside
     * it and fires only if the up is also inside it, and any up disarms it, so sliding off a
     * button cancels it.
     */
    public final void onTouch(MotionEvent touch, float x, float y) {
        int j;
        if (this.exitDialogOpen) {
            // Exit confirm dialog
            switch (touch.getAction()) {
                case 0:
                    if (this.startButtonRect.contains(x, y)) {
                        this.startPressed = 1;
                    }
                    if (this.exitButtonRect.contains(x, y)) {
                        this.exitPressed = 1;
                    }
                    break;
                case 1:
                    // Confirming leaves through the same scroll-out as the menu, with nextScene 3,
                    // so the app closes once the fade ends.
                    if (this.startPressed == 1) {
                        if (this.startButtonRect.contains(x, y)) {
                            this.exitDialogOpen = false;
                            this.nextScene = 3;
                            startScrollOut();
                            this.rotating = false;
                            this.swaying = false;
                            if (SoundManager.titleMusic != null) {
                                SoundManager.titleMusic.stop();
                                SoundManager.titleMusic = null;
                            }
                            this.inputEnabled = false;
                        }
                        this.startPressed = 0;
                    }
                    if (this.exitPressed == 1) {
                        if (this.exitButtonRect.contains(x, y)) {
                            this.exitDialogOpen = false;
                        }
                        this.exitPressed = 0;
                    }
                    break;
                default:
                    break;
            }
        } else if (this.fallPanelOpen) {
            // Role panel
            if (this.game.configScreen != null) {
                RoundState round = this.game.configScreen;
                // Touches are ignored while the panel slides; after that only the topmost
                // sub-panel gets them, in the order fail, detail, success, then the panel itself.
                if (!round.sliding) {
                    if (round.failOpen) {
                        switch (touch.getAction()) {
                            case 0:
                                if (round.failOkRect.contains(x, y)) {
                                    round.failOkState = 1;
                                }
                                break;
                            case 1:
                                if (round.failOkState == 1) {
                                    if (round.failOkRect.contains(x, y)) {
                                        round.failOpen = false;
                                    }
                                    round.failOkState = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (round.detailOpen) {
                        switch (touch.getAction()) {
                            case 0:
                                round.touchX = x;
                                round.touchY = y;
                                if (round.confirmRect.contains(x, y)) {
                                    round.confirmState = 1;
                                }
                                if (round.cancelRect.contains(x, y)) {
                                    round.cancelState = 1;
                                }
                                break;
                            case 1:
                                if (round.confirmState == 1) {
                                    boolean limitExceeded = false;
                                    if (round.confirmRect.contains(x, y)) {
                                        // Roles share stats in pairs: 0-1, 2-3, 4-5
                                        switch (round.selected) {
                                            case 0:
                                                // The new value is the stored stat plus this role's
                                                // gain. It is saved only if it stays at or below the
                                                // matching statLimits entry. Otherwise nothing is
                                                // written and the fail sub-panel opens.
                                                int val0 = SharedPrefs.loadInt(round.owner.activity, StatKeys.statKeys[0]) + round.gains[round.selected];
                                                if (val0 <= StatKeys.statLimits[0]) {
                                                    round.stats[0] = val0;
                                                    SharedPrefs.saveInt(round.owner.activity, StatKeys.statKeys[0], round.stats[0]);
                                                } else {
                                                    limitExceeded = true;
                                                }
                                                break;
                                            case 1:
                                                // For example, with a stored value of 7, a gain of 3
                                                // and a limit of 10, the new value 10 is saved; a
                                                // gain of 4 would give 11, nothing is written and
                                                // the fail sub-panel opens.
                                                int val1 = SharedPrefs.loadInt(round.owner.activity, StatKeys.statKeys[0]) + round.gains[round.selected];
                                                if (val1 <= StatKeys.statLimits[0]) {
                                                    round.stats[0] = val1;
                                                    SharedPrefs.saveInt(round.owner.activity, StatKeys.statKeys[0], round.stats[0]);
                                                } else {
                                                    limitExceeded = true;
                                                }
                                                break;
                                            case 2:
                                                int val2 = SharedPrefs.loadInt(round.owner.activity, StatKeys.statKeys[1]) + round.gains[round.selected];
                                                if (val2 <= StatKeys.statLimits[1]) {
                                                    round.stats[1] = val2;
                                                    SharedPrefs.saveInt(round.owner.activity, StatKeys.statKeys[1], round.stats[1]);
                                                } else {
                                                    limitExceeded = true;
                                                }
                                                break;
                                            case 3:
                                                int val3 = SharedPrefs.loadInt(round.owner.activity, StatKeys.statKeys[1]) + round.gains[round.selected];
                                                if (val3 <= StatKeys.statLimits[1]) {
                                                    round.stats[1] = val3;
                                                    SharedPrefs.saveInt(round.owner.activity, StatKeys.statKeys[1], round.stats[1]);
                                                } else {
                                                    limitExceeded = true;
                                                }
                                                break;
                                            case 4:
                                                int val4 = SharedPrefs.loadInt(round.owner.activity, StatKeys.statKeys[2]) + round.gains[round.selected];
                                                if (val4 <= StatKeys.statLimits[2]) {
                                                    round.stats[2] = val4;
                                                    SharedPrefs.saveInt(round.owner.activity, StatKeys.statKeys[2], round.stats[2]);
                                                } else {
                                                    limitExceeded = true;
                                                }
                                                break;
                                            case 5:
                                                int val5 = SharedPrefs.loadInt(round.owner.activity, StatKeys.statKeys[2]) + round.gains[round.selected];
                                                if (val5 <= StatKeys.statLimits[2]) {
                                                    round.stats[2] = val5;
                                                    SharedPrefs.saveInt(round.owner.activity, StatKeys.statKeys[2], round.stats[2]);
                                                } else {
                                                    limitExceeded = true;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        // Either way the detail sub-panel closes; on success the
                                        // success sub-panel opens with its button unpressed.
                                        if (limitExceeded) {
                                            round.failOpen = true;
                                        } else {
                                            round.successOpen = true;
                                            round.successOkState = 0;
                                        }
                                        round.detailOpen = false;
                                    }
                                    round.confirmState = 0;
                                }
                                if (round.cancelState == 1) {
                                    if (round.cancelRect.contains(x, y)) {
                                        round.detailOpen = false;
                                    }
                                    round.cancelState = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (round.successOpen) {
                        switch (touch.getAction()) {
                            case 0:
                                if (round.successOkRect.contains(x, y)) {
                                    round.successOkState = 1;
                                }
                                break;
                            case 1:
                                if (round.successOkState == 1) {
                                    if (round.successOkRect.contains(x, y)) {
                                        round.successOpen = false;
                                    }
                                    round.successOkState = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (touch.getAction()) {
                            case 0:
                                round.touchX = x;
                                round.touchY = y;
                                // A down may arm the close button and, in addition, the first role
                                // rectangle that holds the point.
                                if (round.closeRect.contains(x, y)) {
                                    round.closeState = 1;
                                }
                                for (j = 0; j < round.roleRects.length; j++) {
                                    if (round.roleRects[j].contains(x, y)) {
                                        round.roleStates[j] = 1;
                                        break;
                                    }
                                }
                                break;
                            case 1:
                                if (round.closeState == 1) {
                                    if (round.closeRect.contains(x, y)) {
                                        // Close starts the leaving animation from offsetY 0;
                                        // setting sliding blocks further touches until update
                                        // releases the panel.
                                        round.sliding = true;
                                        round.leaveTick = 0;
                                        round.leaving = true;
                                        round.offsetY = 0.0f;
                                    }
                                    round.closeState = 0;
                                }
                                for (j = 0; j < round.roleStates.length; j++) {
                                    if (round.roleStates[j] == 1) {
                                        if (round.roleRects[j].contains(x, y)) {
                                            // Releasing on the armed role selects it and opens its
                                            // detail sub-panel; only the first armed role is
                                            // checked, which matches the single role a down can
                                            // arm.
                                            round.selected = j;
                                            round.detailOpen = true;
                                        }
                                        round.roleStates[j] = 0;
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else if (this.levelSelectOpen) {
            if (this.game.levelSelect != null) {
                this.game.levelSelect.onTouch(touch, x, y);
            }
        } else if (this.rankOpen) {
            if (this.game.rankScreen != null) {
                this.game.rankScreen.onTouch(touch, x, y);
            }
        } else if (this.inputEnabled) {
            // Main menu input
            switch (touch.getAction()) {
                case 0:
                    this.touchX = x;
                    this.touchY = y;
                    // At most one menu button is armed per down; the achievement, help and music
                    // areas are tested on their own, and each hit plays sound 1.
                    for (j = 0; j < this.menuButtonRects.length; j++) {
                        if (this.menuButtonRects[j].contains(this.touchX, this.touchY)) {
                            this.menuButtonPressed[j] = true;
                            SoundManager.playSound(1);
                            break;
                        }
                    }
                    if (this.achievementRect.contains(this.touchX, this.touchY)) {
                        this.achievementPressed = true;
                        SoundManager.playSound(1);
                    }
                    if (this.helpButtonRect.contains(this.touchX, this.touchY)) {
                        this.helpPressed = true;
                        SoundManager.playSound(1);
                    }
                    if (this.musicButtonRect.contains(this.touchX, this.touchY)) {
                        this.musicButtonPressed = true;
                        SoundManager.playSound(1);
                    }
                    break;
                case 1:
                    // Only the first armed menu button is handled and disarmed on release.
                    for (j = 0; j < this.menuButtonPressed.length; j++) {
                        if (this.menuButtonPressed[j]) {
                            if (this.menuButtonRects[j].contains(x, y)) {
                                switch (j) {
                                    case 0:
                                        // Start game
                                        this.nextScene = 1;
                                        startScrollOut();
                                        this.rotating = false;
                                        this.swaying = false;
                                        if (SoundManager.titleMusic != null) {
                                            SoundManager.titleMusic.stop();
                                            SoundManager.titleMusic = null;
                                        }
                                        this.inputEnabled = false;
                                        AdDisplay.showBottomBanner();
                                        break;
                                    case 1:
                                        // Rank
                                        if (this.game.rankImages != null) {
                                            // Any earlier rank images are recycled before new ones
                                            // are loaded, so only one set is held at a time.
                                            this.game.rankImages.recycle();
                                            this.game.rankImages = null;
                                        }
                                        if (this.game.rankScreen != null) {
                                            this.game.rankScreen = null;
                                        }
                                        this.game.rankImages = new RankImages(this.game);
                                        this.game.rankScreen = new RankScreen(this.game, 1);
                                        this.rankOpen = true;
                                        this.inputEnabled = false;
                                        AdDisplay.showBottomBanner();
                                        break;
                                    case 2:
                                        // Level select
                                        if (this.game.levelSelect != null) {
                                            this.game.levelSelect = null;
                                        }
                                        // A new LevelSelect replaces any earlier one on every
                                        // open.
                                        this.game.levelSelect = new LevelSelect(this.game, 1);
                                        this.levelSelectOpen = true;
                                        this.inputEnabled = false;
                                        AdDisplay.showBottomBanner();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            this.menuButtonPressed[j] = false;
                            break;
                        }
                    }
                    if (this.achievementPressed) {
                        if (this.achievementRect.contains(x, y)) {
                            // Releasing on this area only prints a log line.
                            System.out.println("成就区域--------------------------");
                        }
                        this.achievementPressed = false;
                    }
                    if (this.helpPressed) {
                        if (this.helpButtonRect.contains(x, y)) {
                            System.out.println("帮助区域--------------------------");
                            // The help board leads to the tutorial: nextScene 2 and the same
                            // scroll-out as the start button, without the banner call.
                            this.nextScene = 2;
                            startScrollOut();
                            this.rotating = false;
                            this.swaying = false;
                            if (SoundManager.titleMusic != null) {
                                SoundManager.titleMusic.stop();
                                SoundManager.titleMusic = null;
                            }
                            this.inputEnabled = false;
                        }
                        this.helpPressed = false;
                    }
                    if (this.musicButtonPressed) {
                        if (this.musicButtonRect.contains(x, y)) {
                            // musicIndex 0 means music is on, so a tap turns it off: the enabled
                            // flag and the index are saved under their preference keys and the
                            // title music is paused, not released.
                            switch (musicIndex) {
                                case 0:
                                    GameView.musicEnabled = false;
                                    SharedPrefs.saveBoolean(this.game.activity, "new_sjf_music", false);
                                    musicIndex = 1;
                                    SharedPrefs.saveInt(this.game.activity, "sjf_misic_index", 1);
                                    if (SoundManager.titleMusic != null) {
                                        SoundManager.titleMusic.pause();
                                    }
                                    break;
                                case 1:
                                    // Turning music on resumes the paused title music, or calls
                                    // SoundManager.playSound with 100 when there is none.
                                    GameView.musicEnabled = true;
                                    SharedPrefs.saveBoolean(this.game.activity, "new_sjf_music", true);
                                    musicIndex = 0;
                                    SharedPrefs.saveInt(this.game.activity, "sjf_misic_index", 0);
                                    if (SoundManager.titleMusic != null) {
                                        SoundManager.titleMusic.start();
                                    } else {
                                        SoundManager.playSound(100);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        this.musicButtonPressed = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes level select and gives touches back to the menu. It also recycles rankImages and
     * drops rankScreen when present; game.levelSelect is kept until the next open replaces it.
     */
    public final void closeLevelSelect() {
        if (this.game.rankImages != null) {
            this.game.rankImages.recycle();
            this.game.rankImages = null;
        }
        if (this.game.rankScreen != null) {
            this.game.rankScreen = null;
        }
        this.levelSelectOpen = false;
        this.inputEnabled = true;
    }

    /**
     * Closes the rank overlay and gives touches back to the menu; rankOpen is cleared before
     * rankScreen is dropped and rankImages are recycled.
     */
    public final void closeRank() {
        this.rankOpen = false;
        this.inputEnabled = true;
        if (this.game.rankScreen != null) {
            this.game.rankScreen = null;
        }
        if (this.game.rankImages != null) {
            this.game.rankImages.recycle();
            this.game.rankImages = null;
        }
    }
}
