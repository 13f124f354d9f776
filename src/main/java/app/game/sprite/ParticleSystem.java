/*
 * Owns a fixed pool of 30 particles, created once in the constructor. Each update moves every
 * particle that is both in use (state 2) and active along a straight line from its origin. A
 * particle returns to the free state on its 21st step, when travel first exceeds 20.
 */
package app.game.sprite;

import game.yiqibababa.huale.GameView;

public final class ParticleSystem {
    final int count = 30;
    /*
     * 引爆数
     */
    final int burstSize = 5;
    /*
     * 引爆下帧
     */

    final int burstInterval = 8;
    /*
     * 粒子
     */
    public Particle[] particles;
    GameView game;

    public ParticleSystem(GameView game) {
        this.game = game;
        this.initParticles();
    }

    private void initParticles() {
        particles = new Particle[count];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle(game);
        }
    }

    final public void update() {
        for (int i = 0; i < count; i++) {
            Particle particle = particles[i];
            if (particle.state == 2) {
                if (particle.active) {
                    // frameTick is never negative here, so this branch runs on every call.
                    // Example: speedX 2 and speedY 3 at travel 5 place the particle 10 left of and
                    // 15 below its origin.
                    if (particle.frameTick++ >= 0) {
                        particle.travel += 1.0F;
                        float offsetX = particle.speedX * particle.travel;
                        float offsetY = particle.speedY * particle.travel;
                        particle.position[0] = particle.originX - offsetX;
                        particle.position[1] = particle.originY + offsetY;
                        if (particle.travel > particle.lifeLimit) {
                            particle.active = false;
                            particle.state = 1;
                        }
                        particle.frameTick = 0;
                    }
                }
            }
        }
    }
}
