/*
 * Holds the state of one pooled particle. ParticleSystem reads and writes its public fields,
 * moving position away from the origin as travel grows and freeing the particle once travel passes
 * lifeLimit.
 */
package app.game.sprite;

import game.yiqibababa.huale.GameView;

public final class Particle {
   
    final float width = 46.0F;
    /*
     * 高度
     */
    final float height = 46.0F;

    /*
     * 偏移列表
     */
    public float[] position;

    public GameView game;
    /*
     * 状态（1：空闲 2：使用中）
     */
    public int state;
    /*
     * 是否有效
     */
    public boolean active;
    /*
     * 起点坐标
     */
    public float originX;

    public float originY;
    /*
     * 速度
     */
    public float speedY;

    public float speedX;

    /**
     * Counts the steps since the particle started; each position is the origin offset by speed
     * times travel.
     */
    public float travel;
    /*
     * 帧列
     */
    public int frameColumn;
    /*
     * 帧行
     */
    public int frameRow;

    public int frameTick;

    /*
     * 初始帧
     */
    final int startFrame = 0;
    /*
     * 初始向下系数
     */
    final float fallScale = 1.2F;
    /*
     * 存在时间上限
     */
    final float lifeLimit = 20.0F;
    /*
     * 基准速度（1.0）
     */
    final float baseSpeed = 1.0F;
    /*
     * 最大向上高度
     */
    final int maxRise = 75;
    /*
     * 地面Y
     */
    final int groundY = 105;
    /*
     * Y 偏移
     */
    final float offsetY = -10.0F;


    /**
     * A new particle starts free and inactive, so ParticleSystem skips it until both state and
     * active are changed.
     */
    public Particle(GameView game) {
        this.game = game;
        this.state = 1;
        this.active = false;
    }
}
