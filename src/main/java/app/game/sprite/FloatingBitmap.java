/*
 * Shows one bitmap above a point and then retires it. By default it rises 40 pixels while fading;
 * when combo is set before show(), it fades in place for a fixed lifetime instead. show() centres
 * the image on x, resets alpha to 255, plays a sound picked by level and sets state to 1. update()
 * steps the animation on every second call and sets state back to 2 when it is done. draw() paints
 * only in state 1 and sets the shared game paint's alpha for that one draw.
 */
package app.game.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.draw.SoundManager;
import game.yiqibababa.huale.GameView;

public final class FloatingBitmap {
    boolean floating;
    Bitmap bitmap;
    int tickTimer;
    /*
     * 偏移列表
     */
    float[] position;
    /*
     * 运动列表
     */
    float[] targetPosition;
    GameView game;
    /*
     * 漂浮高度
     */
    final float riseDistance = 40.0F;
    /*
     * 状态（1：显示 2：隐藏）
     */
    public int state;
    /*
     * 透明度
     */
    int alpha;
    /*
     * 漂浮等级
     */
    final int startLevel = 1;
    /*
     * 渐逝
     */
    boolean fadingOut;

    /*
     * 基准缩放
     */

    final float baseScale = 1.0F;
    /*
     * 透明度递减（5）
     */
    final int alphaStep = 5;
    /*
     * 存在时间
     */
    int lifeTimer;
    /*
     * 最大存在时间
     */
    final int maxLife = 80;
    /*
     * 为 true 时原地渐隐，不上浮
     */

    public boolean combo;

    public FloatingBitmap(GameView game) {
        this.game = game;
        this.floating = false;
        this.state = 2;
        this.combo = false;
    }

    public final void update() {
        if (state == 1) {
            if (combo) {
                if (fadingOut) {
                    // This fires on every second call, while lifeTimer counts every call. When
                    // lifeTimer passes 80 on the 81st update, alpha has dropped 40 times, from 255
                    // to 55, and is then zeroed.
                    if (tickTimer++ > 0) {
                        alpha -= alphaStep;
                        tickTimer = 0;
                    }
                    if (lifeTimer++ >= maxLife) {
                        state = 2;
                        alpha = 0;
                        fadingOut = false;
                    }
                }
            } else if (floating) {
                // Each step moves up 1 pixel and fades by 5. The 40-pixel rise takes 40 steps, or
                // 80 updates, and alpha reaches 55 before it is cleared.
                if (tickTimer++ > 0) {
                    position[1] -= 1.0F;
                    alpha -= alphaStep;
                    if (position[1] <= targetPosition[1]) {
                        position[1] = targetPosition[1];
                        floating = false;
                        state = 2;
                        alpha = 0;
                    }
                    tickTimer = 0;
                }
            }
        }
    }

    final public void show(Bitmap bitmap, float x, float y, int level) {
        this.bitmap = bitmap;
        // Integer division centres the image: a width of 45 gives 22, so x 100 puts the left edge
        // at 78.
        int bitmapWidth = this.bitmap.getWidth();
        position = new float[2];
        position[0] = x - bitmapWidth / 2;
        position[1] = y;
        targetPosition = new float[2];
        targetPosition[0] = position[0];
        targetPosition[1] = position[1] - riseDistance;
        if (combo) {
            fadingOut = true;
            lifeTimer = 0;
            tickTimer = 0;
            alpha = 255;
        } else {
            floating = true;
            tickTimer = 0;
            alpha = 255;
        }
        // A level outside 1 to 5 plays no sound but still shows the bitmap.
        switch (level) {
            case startLevel:
                SoundManager.playSound(9);
                break;
            case 2:
                SoundManager.playSound(10);
                break;
            case 3:
                SoundManager.playSound(11);
                break;
            case 4:
                SoundManager.playSound(12);
                break;
            case 5:
                SoundManager.playSound(13);
                break;
        }
        state = 1;
    }

    final public void draw(Canvas canvas) {
        if (state == 1) {
            if (bitmap != null) {
                game.paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, position[0], position[1], game.paint);
                // Alpha goes back to 255 because the same paint object is used by other drawing.
                game.paint.setAlpha(255);
            }
        }
    }
}
