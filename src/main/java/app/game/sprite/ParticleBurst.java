/*
 * Moves one image along a thrown-object arc from its spawn point and fades it out. spawn picks a
 * random frame and a motion profile by type, update recomputes the position from age on each call,
 * and draw paints it while state is 1. The particle frees itself by setting state 2 once age
 * reaches life.
 */
package app.game.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import app.draw.GameUtil;
import game.yiqibababa.huale.GameView;

// Single particle of a burst effect
public final class ParticleBurst {
	float startX;
	float startY;
	float drawX;
	float drawY;
	float velY;
	float velX;
	private float gravity;
	private int speed;
	private float life;
	float age;
	float alpha;
	float alphaStep;
	Paint paint;
	GameView game;
	public int state;
	int frame;
	int tick;
	private int tickDelay;
	
	final float ageStep = 0.2f;
	private final int minIndex = 0;
	private final int frameCount = 3;
	private final int minTime = 30;
	private final int maxTime = 150;
	
	public ParticleBurst(GameView game) {
		this.game = game;
		this.paint = new Paint();
		this.state = 2;
	}
	
	public final void update() {
		if(this.state == 1) {
			// tick starts at 1 and is reset to 1, so with tickDelay 0 or 1 the step runs on every
			// call.
			if(this.tick++ >= this.tickDelay) {
				float xComp = this.velX * this.age;
				float yComp = this.velY * this.age - this.gravity * this.age * this.age / 2.0F;
				// Position comes from age, not from summed speed: x moves opposite to velX, and y
				// rises by velY * age minus half of gravity * age squared. The bitmap is then
				// centred on x and sits above y.
				this.drawX = this.startX - xComp - this.game.imageCaches.startImagesCache.startImages[this.frame].getWidth()/2;
				this.drawY = this.startY - yComp - this.game.imageCaches.startImagesCache.startImages[this.frame].getHeight();
				this.age += this.ageStep;
				// The fade is spread over the particle's life. For example, life 10 with ageStep
				// 0.2 gives 50 steps and an alphaStep of 5.1, so alpha ends near 0.
				this.paint.setAlpha((int) (this.alpha-=alphaStep));
				if(this.age >= this.life) {
					this.state = 2;
					this.drawX = -100.0f;
					this.drawY = -100.0f;
				}
				this.tick = 1;
			}
		}
	}
	
	public final void spawn(float x, float y, int type) {
		this.state = 1;
		this.frame = GameUtil.randomInt(this.minIndex, this.frameCount);
		this.startX = x;
		this.startY = y;
		this.drawX = x - this.game.imageCaches.startImagesCache.startImages[this.frame].getWidth()/2;
		this.drawY = y - this.game.imageCaches.startImagesCache.startImages[this.frame].getHeight();
		float angle = 0.0f;
		// Types 1 and 2 throw upward, within 30 to 150 and 70 to 110 degrees; types 3 and 4 may go
		// any direction. Any other type keeps the previous profile values with angle 0.
		if(type == 1) {
			this.life = 10.0f;
			this.speed = 20;
			angle = GameUtil.randomInt(30, 150);
			this.gravity = 1.5f;
			this.alphaStep = 255.0f / (this.life / this.ageStep);
			this.tickDelay = 1;
		}
		else if(type == 2) {
			// For example, life 40 gives 200 steps of 0.2 and an alphaStep of 1.275.
			this.life = GameUtil.randomInt(40, 80);
			this.speed = GameUtil.randomInt(30, 50);
			angle = GameUtil.randomInt(70, 110);
			this.gravity = 1.8f;
			this.alphaStep = 255.0f / (this.life / this.ageStep);
			this.tickDelay = 1;
		}
		else if(type == 3) {
			this.life = GameUtil.randomInt(5, 10);
			this.speed = 20;
			angle = GameUtil.randomInt(0, 360);
			this.gravity = 1.5f;
			this.alphaStep = 255.0f / (this.life / this.ageStep);
			this.tickDelay = 1;
		}
		else if(type == 4) {
			this.life = GameUtil.randomInt(8, 12);
			this.speed = 40;
			angle = GameUtil.randomInt(0, 360);
			this.gravity = 1.5f;
			this.alphaStep = 255.0f / (this.life / this.ageStep);
			this.tickDelay = 0;
		}
		
		this.velY = (float)(this.speed * Math.sin(angle * Math.PI / 180.0d));
		this.velX = (float)(this.speed * Math.cos(angle * Math.PI / 180.0d));
		this.age = 0.0f;
		this.alpha = 255;
		this.tick = 1;
	}
	
	public final void draw(Canvas canvas) {
		if(this.state == 1) {
			canvas.drawBitmap(this.game.imageCaches.startImagesCache.startImages[this.frame], this.drawX, this.drawY, this.paint);
		}
	}
}
