package app.engine;

import app.draw.GameUtil;
import app.draw.SoundManager;
import app.game.sprite.FlyingSprite;

/**
 * 精灵动画线程：依次推进每个精灵的各阶段（延时 → 减速 → 停留 → 放大并淡出）。
 * 全部精灵结束后停止本轮，第 1 关时按 stage 播放对应音效，并调用 endRound()。
 */
final class ParticleThread extends Thread {
    /**
     * The engine whose balls, ballCount, running flag and sleepMs this loop reads and writes on
     * every frame.
     */
    final PotatoRound engine;

    ParticleThread(PotatoRound engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // One pass per frame. Each pass steps every sprite, checks whether the round is over, and
        // then sleeps for sleepMs.
        while (this.engine.running) {
            for (int i = 0; i < this.engine.ballCount; i++) {
                FlyingSprite sprite = this.engine.balls[i];
                // Once delayCounter passes delayLimit, the sprite moves from waiting to the
                // slowing stage, starting at speed 2.0. The post-increment means the switch
                // happens on the pass after delayCounter reaches delayLimit.
                if (sprite.delayed) {
                    if (sprite.delayCounter++ >= sprite.delayLimit) {
                        sprite.falling = true;
                        sprite.fallCounter = 0;
                        sprite.speed = 2.0f;
                        // state 1 marks the sprite as active. The end-of-round check only counts
                        // sprites in this state.
                        sprite.state = 1;
                        sprite.delayCounter = 0;
                        sprite.delayed = false;
                    }
                }

                if (sprite.state == 1) {
                    if (sprite.falling) {
                        // fallCounter is reset to 0 on every pass, so this test is always true and
                        // the drag runs once per frame.
                        if (sprite.fallCounter++ >= 0) {
                            // Speed falls by 8% each frame. Starting at 2.0, it takes 9 frames to
                            // drop below 1.0 (2.0 × 0.92^9 ≈ 0.94). Speed is then clamped to 1.0
                            // and the hold stage begins.
                            sprite.speed *= 0.92f; // 增加阻力的影响
                            if (sprite.speed < 1.0f) {
                                sprite.speed = 1.0f;
                                sprite.falling = false;
                                sprite.holding = true;
                                sprite.holdCounter = 0;
                            }
                            sprite.fallCounter = 0;
                        }
                    }
                    if (sprite.holding) {
                        // The hold lasts about 121 frames: holdCounter must reach 120 before the
                        // post-increment test passes.
                        if (sprite.holdCounter++ >= 120) {
                            sprite.holding = false; // 停留时间结束
                            sprite.shrinking = true; // 开始放大并淡出
                            sprite.shrinkCounter = 0;
                            // Scale and alpha are reset here so the fade always starts from full
                            // size and full opacity.
                            sprite.scale = 1.0f;
                            sprite.alpha = 255;
                        }
                    }
                    if (sprite.shrinking) {
                        if (sprite.shrinkCounter++ >= 0) {
                            // Alpha drops by 3 per frame and is clamped at 0. Scale grows by 8%
                            // per frame and caps at 2.5. The cap is reached in 12 frames (1.08^12
                            // ≈ 2.52), when alpha is down to 255 − 36 = 219. The scale cap, not
                            // the alpha, is what ends the stage.
                            sprite.alpha -= 3;
                            if (sprite.alpha < 0) {
                                sprite.alpha = 0;
                            }
                            sprite.scale *= 1.08f;
                            if (sprite.scale > 2.5f) {
                                sprite.scale = 2.5f;
                                sprite.shrinking = false;
                                // state 2 takes the sprite out of the active count and sets
                                // landed.
                                sprite.state = 2;
                                sprite.landed = true;
                            }
                            sprite.shrinkCounter = 0;
                        }
                    }
                }
            }
            // A round with no active sprite counts as finished. This is also true when ballCount
            // is 0, or when sprites are still waiting in their delay stage because they are not
            // yet in state 1.
            boolean allDestroyed = true;
            for (int i = 0; i < this.engine.ballCount; i++) {
                if (this.engine.balls[i].state == 1) {
                    allDestroyed = false;
                }
            }
            if (allDestroyed) {
                // running is cleared before endRound() runs, so this loop exits after the final
                // sleep and endRound() is called only once per round.
                this.engine.running = false;
                this.engine.done = true;

                System.out.println("---------------" + PotatoRound.level);
                // 按 stage 播放音效
                if (PotatoRound.level == 1) {
                    // Sounds only play on level 1. A stage value other than 1, 2 or 3 plays
                    // nothing.
                    switch (PotatoRound.stage) {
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

                this.engine.endRound();
            }
            GameUtil.sleep(this.engine.sleepMs);
        }
    }
}
