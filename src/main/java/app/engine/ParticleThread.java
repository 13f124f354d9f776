package app.engine;

import app.draw.GameUtil;
import app.draw.SoundManager;
import app.game.sprite.FlyingSprite;

/**
 * 精灵动画线程：依次推进每个精灵的各阶段（延时 → 减速 → 停留 → 放大并淡出）。
 * 全部精灵结束后停止本轮，第 1 关时按 gameType 播放对应音效，并调用 startLevel()。
 */
final class ParticleThread extends Thread {
    /**
     * The scene whose levelUpSprites, levelUpCount, levelUpShown flag and levelUpDelay this loop
     * reads and writes on every frame.
     */
    final GameScene engine;

    ParticleThread(GameScene engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // One pass per frame. Each pass steps every sprite, checks whether the round is over, and
        // then sleeps for levelUpDelay.
        while (this.engine.levelUpShown) {
            for (int i = 0; i < this.engine.levelUpCount; i++) {
                FlyingSprite sprite = this.engine.levelUpSprites[i];
                // Once elapsed passes duration, the sprite moves from waiting to the
                // slowing stage, starting at speed 2.0. The post-increment means the switch
                // happens on the pass after elapsed reaches duration.
                if (sprite.launched) {
                    if (sprite.elapsed++ >= sprite.duration) {
                        sprite.dropped = true;
                        sprite.flightFrames = 0;
                        sprite.travel = 2.0f;
                        // state 1 marks the sprite as active. The end-of-round check only counts
                        // sprites in this state.
                        sprite.state = 1;
                        sprite.elapsed = 0;
                        sprite.launched = false;
                    }
                }

                if (sprite.state == 1) {
                    if (sprite.dropped) {
                        // flightFrames is reset to 0 on every pass, so this test is always true and
                        // the drag runs once per frame.
                        if (sprite.flightFrames++ >= 0) {
                            // Speed falls by 8% each frame. Starting at 2.0, it takes 9 frames to
                            // drop below 1.0 (2.0 × 0.92^9 ≈ 0.94). Speed is then clamped to 1.0
                            // and the hold stage begins.
                            sprite.travel *= 0.92f; // 增加阻力的影响
                            if (sprite.travel < 1.0f) {
                                sprite.travel = 1.0f;
                                sprite.dropped = false;
                                sprite.paused = true;
                                sprite.pauseFrames = 0;
                            }
                            sprite.flightFrames = 0;
                        }
                    }
                    if (sprite.paused) {
                        // The hold lasts about 121 frames: pauseFrames must reach 120 before the
                        // post-increment test passes.
                        if (sprite.pauseFrames++ >= 120) {
                            sprite.paused = false; // 停留时间结束
                            sprite.bounced = true; // 开始放大并淡出
                            sprite.slot = 0;
                            // Scale and alpha are reset here so the fade always starts from full
                            // size and full opacity.
                            sprite.progress = 1.0f;
                            sprite.bonusPoints = 255;
                        }
                    }
                    if (sprite.bounced) {
                        if (sprite.slot++ >= 0) {
                            // Alpha drops by 3 per frame and is clamped at 0. Scale grows by 8%
                            // per frame and caps at 2.5. The cap is reached in 12 frames (1.08^12
                            // ≈ 2.52), when alpha is down to 255 − 36 = 219. The scale cap, not
                            // the alpha, is what ends the stage.
                            sprite.bonusPoints -= 3;
                            if (sprite.bonusPoints < 0) {
                                sprite.bonusPoints = 0;
                            }
                            sprite.progress *= 1.08f;
                            if (sprite.progress > 2.5f) {
                                sprite.progress = 2.5f;
                                sprite.bounced = false;
                                // state 2 takes the sprite out of the active count and sets
                                // released.
                                sprite.state = 2;
                                sprite.released = true;
                            }
                            sprite.slot = 0;
                        }
                    }
                }
            }
            // A round with no active sprite counts as finished. This is also true when levelUpCount
            // is 0, or when sprites are still waiting in their delay stage because they are not
            // yet in state 1.
            boolean allDestroyed = true;
            for (int i = 0; i < this.engine.levelUpCount; i++) {
                if (this.engine.levelUpSprites[i].state == 1) {
                    allDestroyed = false;
                }
            }
            if (allDestroyed) {
                // levelUpShown is cleared before startLevel() runs, so this loop exits after the final
                // sleep and startLevel() is called only once per round.
                this.engine.levelUpShown = false;
                this.engine.inputEnabled = true;

                System.out.println("---------------" + GameScene.level);
                // 按 gameType 播放音效
                if (GameScene.level == 1) {
                    // Sounds only play on level 1. A gameType other than 1, 2 or 3 plays
                    // nothing.
                    switch (GameScene.gameType) {
                        case 1:
                            SoundManager.playSound(101);
                            break;
                        case 2:
                            SoundManager.playSound(102);
                            break;
                        case 3:
                            SoundManager.playSound(103);
                            break;
                    }
                }

                this.engine.startLevel();
            }
            GameUtil.sleep(this.engine.levelUpDelay);
        }
    }
}
