/*
 * Drives one pop-up character on the game screen. launch places it with its bottom centre at a
 * point, update advances a frame-counted animation, draw renders it, and onTouch or reset turn it
 * into a scored hit. While untouched it grows upward, holds for about 150 frames, then sinks and
 * narrows out, freeing its slot through GameScene.releaseSlot. An upward swipe from inside its
 * bounds locks it, sends it on a jump arc that ends at (55, 230), and adds score, combo bonus,
 * time and effects through static GameScene fields. update, draw, onTouch and reset act only when
 * state is 1; state 2 means idle.
 */
package app.game.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.draw.SoundManager;
import app.engine.GameScene;
import game.yiqibababa.huale.GameView;

public final class HeroSprite {
	/**
	 * Selects the bitmaps, sound, score rate and special behaviour for types 0 to 15. Type 0 adds
	 * time, type 1 cuts time or returns, and type 2 clears GameScene.countdownTicks when it ends
	 * and refreshes sprites on a hit.
	 */
	public int type;
	/**
	 * When true, the sprite also drives GameScene selection: it advances the bonus step at the
	 * peak, resets selection when the drop starts, and on a hit shows a label and plays an extra
	 * sound.
	 */
	public boolean sound;
	public Bitmap bitmapHit;
	public Bitmap bitmapAlt;
	
	public int state;
	
	public Bitmap bitmapIdle;
	
	/**
	 * Bottom-centre anchor [x, y] of the drawn bitmap; a new array is made on every launch.
	 */
	float[] position;
	/**
	 * Touch area 128 pixels wide and 64 high, sitting just above the launch point; it is set once
	 * per launch and does not follow the animation.
	 */
	RectF bounds;
	
	boolean touching;
	float touchX, touchY;
	/**
	 * Y at press time. Release sets it to -100, so a later move event with touching still set
	 * needs y of -145 or less to reach the 45 pixel threshold.
	 */
	float dragStartY;
	
	/**
	 * True while the press stretch or its decay is shown; while set, update pauses the rise, peak
	 * and drop steps.
	 */
	boolean scaling;
	boolean pressed;
	
	float baseX;
	float baseY;
	
	float scaleX;
	
	boolean dropping;
	boolean hitting;
	
	/**
	 * Vertical stretch factor from dragging, kept at 1 or more.
	 */
	float hitScale;
	boolean releasing;
	int releaseTick;
	
	boolean hitScaling;
	int hitTick;

	final int peakFrames = 150;
	boolean rising;
	int riseTick;
	boolean peaking;
	/**
	 * Set once the sprite is hit; update and draw then switch from the pop-up animation to the
	 * jump, return and landing path.
	 */
	public boolean busy;
	boolean peakWait;
	int peakTick;
	
	int dropTimer;
	final int fallStart = 1;
	final int fallEnd = 0;
	final float minScale = 1.0f;
	
	float returnY;
	
	public int index;
	
	final float headOffset = 105.0f;
	final float jumpThreshold = 45.0f;
	/**
	 * Set on a hit so that later touches on this sprite are ignored until the next launch.
	 */
	boolean locked;
	final int hitType = 2;
	final int hitLevel = 1;
	final float halfScale = 0.5f;
	final float doubleScale = 2.0f;
	float bottomY;
	boolean done;
	boolean clipping;
	
	float jumpTime;
	
	// jump state
	boolean jumping;
	boolean flying;
	
	int jumpTick;
	
	public boolean jumpActive;
	
	int jumpStep;
	
	boolean landing;
	int landTick;
	float landScale;
	
	final float landOffset = 35.0f;
	final float dragRatio = 0.9f;
	final float stepHeight = 60.0f;
	final float apexY = 190.0f;
	
	boolean returning;
	int returnTick;
	
	final float returnLimit = 55.0f;
	final float topLimit = 230.0f;
	
	float jumpVx, jumpVy;
	final float jumpAccel = 1.5f;
	
	/**
	 * Set only by reset for type 1, the one type whose bitmapAlt is assigned.
	 */
	boolean useAlt;
	
	final int comboStep = 1;
	final int comboMax = 15;
	
	final float[] landBounds = { 55.0f, 245.0f };
	final float landSpeed = 4.0f;
	/**
	 * With 0, the flying descent in update runs on every call.
	 */
	int landWait = 0;
	
	int flyTick;
	final int flyStep = 1;
	
	final float shrinkRate = 0.95f;
	final float shrinkMin = 0.4f;
	
	final int growStep = 1;
	final float growRate = 1.1f;
	final float growMax = 2.0f;
	
	float riseScale;
	final float growLimit = 1.8f;
	final float growFactor = 1.08f;
	
	boolean scaled;
	final int resetStep = 1;
	
	float decayRate = 0.96f;
	
	final int tickStep = 1;
	float hitDecay = 0.96f;
	boolean finished;
	
	final int finalStep = 1;
	final float finalScale = 1.0f;
	
	final float finalOffset = 35.0f;
	
	boolean scaledDraw;
	
	GameView game;
	
	/**
	 * Assigns the idle and hit bitmaps for types 0 to 15, and for any other type both stay null.
	 * The sprite starts idle (state 2) until launch.
	 */
	public HeroSprite(GameView game, int type) {
		this.game = game;
		this.sound = false;
		this.type = type;
		
		switch(this.type) {
			case 0:
			this.bitmapIdle = this.game.levelScreen.timeTuduHead;
			this.bitmapHit = this.game.levelScreen.timeTuduFull;
			break;
			
			case 1:
			this.bitmapIdle = this.game.levelScreen.promotionIcon;
			this.bitmapHit = this.game.levelScreen.plusOneIcon;
			this.bitmapAlt = this.game.levelScreen.plusOneIcon;
			break;
			
			case 2:
			this.bitmapIdle = this.game.levelScreen.goldTuduHead;
			this.bitmapHit = this.game.levelScreen.goldTuduFull;
			break;

			case 3:
			this.bitmapIdle = this.game.levelScreen.signinTextDisabledDark;
			this.bitmapHit = this.game.levelScreen.signinTextDark;		
			break;
			
			case 4:
			this.bitmapIdle = this.game.levelScreen.smallPandaHead;
			this.bitmapHit = this.game.levelScreen.smallPandaFull;
			break;

			case 5:
			this.bitmapIdle = this.game.levelScreen.oldWitchHead;
			this.bitmapHit = this.game.levelScreen.oldWitchFull;
			break;
			
			case 6:
			this.bitmapIdle = this.game.levelScreen.oldFairyHead;
			this.bitmapHit = this.game.levelScreen.oldFairyFull;
			break;
			
			case 7:
			this.bitmapIdle = this.game.levelScreen.spriteTuduHead;
			this.bitmapHit = this.game.levelScreen.spriteTuduFull;
			break;
			
			case 8:
			this.bitmapIdle = this.game.levelScreen.unicornHead;
			this.bitmapHit = this.game.levelScreen.unicornFull;	
			break;
			
			case 9:
			this.bitmapIdle = this.game.levelScreen.flowerHead;
			this.bitmapHit = this.game.levelScreen.flowerFull;	
			break;
			
			case 10:
			this.bitmapIdle = this.game.levelScreen.nobleHead;
			this.bitmapHit = this.game.levelScreen.nobleFull;
			break;
			
			case 11:
			this.bitmapIdle = this.game.levelScreen.promotionIconFive;
			this.bitmapHit = this.game.levelScreen.promotionIconFour;	
			break;
			
			case 12:
			this.bitmapIdle = this.game.levelScreen.signinIconPressedLight;
			this.bitmapHit = this.game.levelScreen.signinIconPressedDark;
			break;
			
			case 13:
			this.bitmapIdle = this.game.levelScreen.corpseHead;
			this.bitmapHit = this.game.levelScreen.corpseFull;		
			break;
			
			case 14:
			this.bitmapIdle = this.game.levelScreen.vampireHead;
			this.bitmapHit = this.game.levelScreen.vampireFull;
			break;
			
			case 15:
			this.bitmapIdle = this.game.levelScreen.mummyHead;
			this.bitmapHit = this.game.levelScreen.mummyFull;	
			break;
		}
		
		this.state = 2;
	}
	
	private void cutTime(float x, float y) {
		// only type 1: moves up to 10 units of timeLimit into elapsedMs
		if(this.type == 1) {
			// Each unit is 1000 ms of elapsedMs. For example, with timeLimit 4 the else branch
			// sets it to 0, adds 4000 to elapsedMs and takes 4 from PotatoInfo.gameTime.
			if(GameScene.timeLimit >= 10) {
				GameScene.timeLimit -= 10;
				GameScene.elapsedMs += 10000;
				this.game.challengeScreen.showLabelB(x, y);
				PotatoInfo.gameTime -= 10;
			}
			else {
				int saved = GameScene.timeLimit;
				GameScene.timeLimit = 0;
				GameScene.elapsedMs += saved * 1000;
				this.game.challengeScreen.showLabelB(x, y);
				PotatoInfo.gameTime -= saved;
			}
		}
	}
	
	private void addTime(float x1, float y1, float x2, float y2) {
		// only type 0: shows the effects and adds up to 3 units, capped by levelTime
		if(this.type == 0) {
			this.game.challengeScreen.spawnProjectile(x1, y1);
			this.game.challengeScreen.fireProjectiles(x2, y2);
			
			// elapsedMs moves opposite to timeLimit. For example, levelTime 60 and timeLimit 58
			// leave 2, so timeLimit becomes 60 and elapsedMs drops by 2000.
			if(GameScene.levelTime - GameScene.timeLimit >= 3) {
				GameScene.timeLimit += 3;
				GameScene.elapsedMs -= 3000;
				PotatoInfo.gameTime += 3;
			}
			else {
				int remaining = GameScene.levelTime - GameScene.timeLimit;
				GameScene.timeLimit += remaining;
				GameScene.elapsedMs -= remaining * 1000;
				PotatoInfo.gameTime += remaining;
			}
		}
	}
	
	/**
	 * Maps each sprite type to its hit sound id; any other type plays nothing.
	 */
	private static void playSound(int type) {
		switch(type) {
			case 0:
			SoundManager.playSound(20);
			break;
			
			case 1:
			SoundManager.playSound(48);
			break;
			
			case 2:
			SoundManager.playSound(36);
			break;
			
			case 3:
			SoundManager.playSound(37);
			break;
			
			case 4:
			SoundManager.playSound(38);
			break;
			
			case 5:
			SoundManager.playSound(7);
			break;
			
			case 6:
			SoundManager.playSound(8);
			break;
			
			case 7:
			SoundManager.playSound(39);
			break;
			
			case 8:
			SoundManager.playSound(40);
			break;
			
			case 9:
			SoundManager.playSound(41);
			break;
			
			case 10:
			SoundManager.playSound(42);
			break;
			
			case 11:
			SoundManager.playSound(43);
			break;
			
			case 12:
			SoundManager.playSound(44);
			break;
			
			case 13:
			SoundManager.playSound(45);
			break;
			
			case 14:
			SoundManager.playSound(46);
			break;
			
			case 15:
			SoundManager.playSound(47);
			break;
		}
	}
	
	private void showHitEffect(float x, float y, int combo) {
		// combo is the current score, so floating text appears only from a score of 3.
		if(combo >= 3) {
			this.game.challengeScreen.showFloatingText(x, y, combo);
		}
	}
	
	/**
	 * The slot is the sprite type, so itemCounts needs at least 16 entries.
	 */
	private static void countHit(int slot) {
		GameScene.itemCounts[slot]++;
	}
	
	/**
	 * Adds the flat per-type hit value to bonusCount. Type 1 adds 0 and types outside 0 to 15 add
	 * nothing; addBonus uses the same per-type rates.
	 */
	private void addScore() {
		switch(this.type) {
			case 0:
			GameScene.bonusCount += 10;
			break;
			
			case 1:
			GameScene.bonusCount += 0;
			break;
			
			case 2:
			GameScene.bonusCount += 10;
			break;
			
			case 3:
			GameScene.bonusCount += 40;
			break;
			
			case 4:
			GameScene.bonusCount += 80;
			break;
			
			case 5:
			GameScene.bonusCount += 40;
			break;
			
			case 6:
			GameScene.bonusCount += 80;
			break;
			
			case 7:
			GameScene.bonusCount += 20;
			break;
			
			case 8:
			GameScene.bonusCount += 40;
			break;
			
			case 9:
			GameScene.bonusCount += 80;
			break;
			
			case 10:
			GameScene.bonusCount += 20;
			break;
			
			case 11:
			GameScene.bonusCount += 40;
			break;
			
			case 12:
			GameScene.bonusCount += 80;
			break;
			
			case 13:
			GameScene.bonusCount += 20;
			break;
			
			case 14:
			GameScene.bonusCount += 40;
			break;
			
			case 15:
			GameScene.bonusCount += 80;
			break;
		}
	}
	
	private void resetFlags() {
		this.scaling = false;
		this.pressed = false;
	}
	
	// compute initial jump velocity and set toward target position
	private void computeJump() {
		float offset = this.baseX - 60.0f;
		// The flight time is the step at which the upward speed runs out, so the arc peaks at y
		// 190 just as x has moved by baseX - 60, putting the apex at x 60. For example, baseY 400
		// gives time sqrt(210 * 2 / 1.5) ≈ 16.7 and jumpVy ≈ 25.1, and baseX 300 then gives jumpVx
		// ≈ 14.3. With baseY below 190 the root is NaN.
		float time = (float)Math.abs(Math.sqrt((this.baseY - this.apexY) * 2.0f / this.jumpAccel));
		this.jumpVx = offset / time;
		this.jumpTime = time;
		this.jumpVy = time * this.jumpAccel;
		this.jumping = true;
		this.jumpTick = 0;
		this.jumpStep = 0;
	}
	
	/**
	 * Shows growth stages 0 to 4 (levels 1 to 5) at scores 5, 10, 15, 20 and 30. Score 25 has no
	 * case, and past 30 every multiple of 5 repeats the last stage. Nothing is shown while
	 * GameScene.refreshing is set.
	 */
	private void checkMilestone() {
		if(!GameScene.refreshing) {
			if(GameScene.score <= 30) {
				switch(GameScene.score) {
					case 5:
					this.game.challengeScreen.showBitmapEffect(this.game.levelScreen.growthStages[0], 1);
					break;
					case 10:
					this.game.challengeScreen.showBitmapEffect(this.game.levelScreen.growthStages[1], 2);
					break;
					case 15:
					this.game.challengeScreen.showBitmapEffect(this.game.levelScreen.growthStages[2], 3);
					break;
					case 20:
					this.game.challengeScreen.showBitmapEffect(this.game.levelScreen.growthStages[3], 4);
					break;
					case 30:
					this.game.challengeScreen.showBitmapEffect(this.game.levelScreen.growthStages[4], 5);
					break;
				}
			}
			else if(GameScene.score % 5 == 0) {
				this.game.challengeScreen.showBitmapEffect(this.game.levelScreen.growthStages[4], 5);
			}
			
		}
	}
	
	private void addBonus() {
		int bonus;
		
		// The combo bonus starts at score 3 and grows with score. For example, a type 4 hit at
		// score 3 adds (3 - 1) * 80 = 160 to both comboScore and bonusCount, on top of the 80 from
		// addScore. Both callers raise score before calling this.
		if(GameScene.score >= 3) {
			bonus = 0;
			
			switch(this.type) {
				case 0:
				bonus = (GameScene.score - 1) * 10;
				break;
				
				case 1:
				bonus = (GameScene.score - 1) * 0;
				break;
				
				case 2:
				bonus = (GameScene.score - 1) * 10;
				break;
				
				case 3:
				bonus = (GameScene.score - 1) * 40;
				break;
				
				case 4:
				bonus = (GameScene.score - 1) * 80;
				break;
				
				case 5:
				bonus = (GameScene.score - 1) * 40;
				break;
				
				case 6:
				bonus = (GameScene.score - 1) * 80;
				break;
				
				case 7:
				bonus = (GameScene.score - 1) * 20;
				break;
				
				case 8:
				bonus = (GameScene.score - 1) * 40;
				break;
				
				case 9:
				bonus = (GameScene.score - 1) * 80;
				break;
				
				case 10:
				bonus = (GameScene.score - 1) * 20;
				break;
				
				case 11:
				bonus = (GameScene.score - 1) * 40;
				break;
				
				case 12:
				bonus = (GameScene.score - 1) * 80;
				break;
				
				case 13:
				bonus = (GameScene.score - 1) * 20;
				break;
				
				case 14:
				bonus = (GameScene.score - 1) * 40;
				break;
				
				case 15:
				bonus = (GameScene.score - 1) * 80;
				break;
			}
			
			GameScene.comboScore += bonus;
			GameScene.bonusCount += bonus;
		}
	}
	
	public final void update() {
		// Most counters here use "if (tick++ > 0) { ...; tick = 0; }", which runs the step on
		// every second call. The idle drop below uses ">= 2" and so runs on every third call.
		if (this.state == 1) {
			if (this.hitting) {
				// Drop reached through the finished flag: the same sink as the idle drop, but
				// stepping on every second call.
				if (this.dropping) {
					if (this.dropTimer++ > 0) {
						
						this.scaleX *= 0.9f;
						position[1] += 2.0f;
						if (this.position[1] >= this.baseY + 35.0f) {
							this.position[1] = this.baseY + 35.0f;
							this.dropping = false;
							if (this.type == 2) {
								GameScene.countdownTicks = 0;
							}
							this.state = 2;
							GameScene.releaseSlot(this.index);
						}
						if (this.scaleX > 0.5f) {
							
						} else {
							this.scaleX = 0.5f;
						}
						this.dropTimer = 0;
					}
				}
			} else {
				if (!this.busy) {
					if (!this.scaling) {
						if (!this.rising) {
							
						} else {
							if (this.riseTick++ > 0) {
								// Rise: riseScale grows by 1.1 per step until it reaches 2.0,
								// which takes 8 steps (1.1^8 ≈ 2.14). The peak phase then restarts
								// from 1.0.
								this.riseScale *= this.growRate;
								if (this.riseScale >= this.growMax) {
									this.rising = false;
									this.riseScale = 1.0f;
									this.peaking = true;
									this.riseTick = 0;
									this.riseScale = 1.0f;
								}
								this.riseTick = 0;
							}
						}
						if (!this.peaking) {
							
						} else {
							if (this.riseTick++ > 0) {
								// Peak: grows by 1.08 per step up to 1.8, again 8 steps (1.08^8 ≈
								// 1.85). draw applies riseScale to height only.
								this.riseScale *= this.growFactor;
								if (this.riseScale >= this.growLimit) {
									this.peaking = false;
									this.riseScale = 1.0f;
									this.peakWait = true;
									this.peakTick = 0;
									if (this.sound) {
										GameScene.addBonusStep();
									}
								}
								this.riseTick = 0;
							}
						}
						if (!this.peakWait) {
							
						} else {
							// The post-increment check first passes on the 151st call after the
							// peak ends.
							if (this.peakTick++ >= this.peakFrames) {
								
								this.peakWait = false;
								this.dropping = true;
								this.dropTimer = 0;
								this.scaleX = 1.0f;
								if (this.sound) {
									GameScene.resetSelection();
								}
							}
						}
						if (!this.dropping) {
							
						} else {
							if (this.dropTimer++ >= 2) {
								
								this.scaleX *= 0.9f;
								position[1] += 2.0f;
								// Sinks 2 pixels per step to 35 below the base: from baseY that
								// takes 18 steps, and scaleX reaches its 0.5 floor after 7 (0.9^7
								// ≈ 0.48). draw clips at baseY, so the sprite vanishes as it
								// sinks.
								if (this.position[1] >= this.baseY + 35.0f) {
									this.position[1] = this.baseY + 35.0f;
									this.dropping = false;
									if (this.type == 2) {
										GameScene.countdownTicks = 0;
									}
									this.state = 2;
									// The slot is freed here only when no hit happened; a hit
									// frees it in onTouch or reset instead.
									GameScene.releaseSlot(this.index);
								}
								if (this.scaleX > 0.5f) {
									
								} else {
									this.scaleX = 0.5f;
								}
								this.dropTimer = 0;
							}
						}
					} else {
						// Reached while scaling is set, so the rise, peak and drop timers above
						// stand still; holding the sprite delays its drop.
						if (!this.releasing) {
							
						} else {
							if (this.releaseTick++ > 0) {
								// Release: hitScale shrinks by 0.96 per step back to 1. For
								// example, from 1.3 it takes 7 steps (1.3 * 0.96^7 ≈ 0.98).
								this.hitScale *= this.decayRate;
								if (this.hitScale < 1.0F) {
									
									hitScale = 1.0F;
									this.releasing = false;
									this.scaling = false;
								}
								this.releaseTick = 0;
							}
						}
					} 
				}
				else {
					// Busy path after a hit: the jump arc, then a short fall, then a shrink. The
					// type 1 return path clears jumpActive and runs instead.
					if(this.jumpActive) {
						if(this.jumping) {
							if(this.jumpTick++ > 0) {
								this.jumpStep++;
								// rise - fall is the height above baseY after jumpStep steps, and
								// x moves left by jumpVx per step, so baseX above 60 travels left.
								float rise = this.jumpStep * this.jumpVy;
								float fall = (this.jumpAccel * this.jumpStep * this.jumpStep) / 2.0f;
								float dx = this.jumpStep * this.jumpVx;
								this.position[0] = this.baseX - dx;
								this.position[1] = this.baseY - (rise - fall);
								
								// The arc ends once x reaches 55, or once y is at 230 or more
								// after more than jumpTime steps. Either way the sprite snaps to
								// (55, 230).
								if(this.position[0] <= 55.0f || this.position[1] >= 230.0f && this.jumpStep > this.jumpTime) {
									this.position[0] = 55.0f;
									this.position[1] = 230.0f;
									this.jumping = false;
									this.flying = true;
									this.flyTick = 0;
									BounceGroup.sliding = true;
									this.game.challengeScreen.hud.trigger();
								}
								this.jumpTick = 0;
							}
						}
						if(this.flying) {
							// landWait is 0, so this passes on every call: 4 pixels per frame from
							// 230 until past 245, which takes 4 frames.
							if(this.flyTick++ >= this.landWait) {
								this.position[1] += this.landSpeed;
								
								if(this.position[1] >= this.landBounds[1]) {
									this.flying = false;
									this.landing = true;
									this.landTick = 0;
									this.landScale = 1.0f;
								}
								this.flyTick = 0;
							}
						}
						if(this.landing) {
							if(this.landTick++ > 0) {
								// Shrinks by 0.95 every second call down to 0.4, in 18 steps
								// (0.95^18 ≈ 0.40). The slot was already freed at hit time, so
								// only state changes here.
								this.landScale *= this.shrinkRate;
								
								if(this.landScale <= this.shrinkMin) {
									this.landScale = this.shrinkMin;
									this.landing = false;
									
									if(this.type == 2) {
										GameScene.countdownTicks = 0;
									}
									
									this.state = 2;
								}
								this.landTick = 0;
							}
						}
					}
					
					else if(this.returning) {
						// Only the type 1 path without item flag 1 gets here. The sprite climbs
						// 1px every second frame, 35px in all, and then cuts the time.
						if(this.returnTick++ > 0) {
							this.position[1] -= 1.0f;
							
							if(this.position[1] <= this.returnY) {
								this.returning = false;
								this.state = 2;
								this.game.challengeScreen.spawnEffect(this.position[0], this.position[1]);
								this.game.challengeScreen.startShake();
								this.cutTime(this.position[0], this.position[1] - 150.0f);
							}
							this.returnTick = 0;
						}
					}
					
					if(this.hitScaling) {
						if(this.hitTick++ > 0) {
							// The hit stretch decays alongside the jump at hitDecay, the same 0.96
							// rate as the release decay.
							this.hitScale *= this.hitDecay;
							System.out.println("OutNpcHScale:" + this.hitScale);
							if(this.hitScale < 1.0f) {
								this.hitScale = 1.0f;
								this.hitScaling = false;
								this.scaling = false;
							}
							this.hitTick = 0;
						}
					}
				}
				
				// Switches the sprite to the hitting drop whenever finished is set; launch clears
				// finished.
				if (this.finished) {
					this.hitting = true;
					this.dropping = true;
					this.dropTimer = 0;
					this.scaleX = 1.0f;
					if (this.sound) {
						GameScene.resetSelection();
					}
					this.finished = true;
				}
			}
		}
	}
	
	public final void launch(float x, float y, int pIndex) {
		// Must run before update, draw or onTouch, since position and bounds are created here. It
		// clears every phase flag, marks the sprite active and starts the rise phase.
		position = new float[2];
		position[0] = x;
		position[1] = y;
		this.baseX = x;
		this.baseY = y;
		this.bottomY = y + this.headOffset;
		// For example, a launch at (200, 500) gives a touch box from x 136 to 264 and y 436 to
		// 500.
		this.bounds = new RectF(x - 64.0f, y - 64.0f, x + 64.0f, y);
		this.hitting = false;
		this.finished = false;
		this.rising = false;
		this.peaking = false;
		this.peakWait = false;
		this.done = false;
		this.clipping = false;
		this.dropping = false;
		this.jumping = false;
		this.flying = false;
		this.landing = false;
		this.locked = false;
		this.touching = false;
		this.returning = false;
		this.useAlt = false;
		this.scaled = false;
		this.scaledDraw = false;
		this.scaling = false;
		this.pressed = false;
		this.releasing = false;
		this.hitScaling = false;
		this.state = 1;
		this.busy = false;
		this.index = pIndex;
		this.rising = true;
		this.riseTick = 0;
		this.riseScale = 1.0f;
		this.game.challengeScreen.spawnParticles(x, y);
		SoundManager.playSound(21);
	}
	
	public final void draw(Canvas canvas) {
		if (this.state == 1) {
			// The stretch is applied first and undone last; scaledDraw records that this save is
			// open so the restore at the end matches it.
			if (this.scaling) {
				canvas.save();
				canvas.scale(1.0f, this.hitScale, this.position[0], this.position[1]);
				this.scaledDraw = true;
			}
			if (!this.busy) {
				if (this.rising || this.peaking) {
					canvas.save();
					// Scaling about the anchor keeps the bottom edge fixed, so riseScale and
					// hitScale stretch the bitmap upward.
					canvas.scale(1.0f, this.riseScale, this.position[0], this.position[1]);
					this.scaled = true;
				}
				if (this.dropping) {
					canvas.save();
					canvas.scale(this.scaleX, 1.0f, this.position[0], this.position[1]);
					this.scaled = true;
					this.clipping = true;
					float left = this.position[0]
							- (this.bitmapIdle
									.getWidth() / 2);
					float top = this.position[1]
							- this.bitmapIdle
									.getHeight();
					float centerX = this.position[0];
					// Clips at baseY, so the part of the bitmap that sinks below the launch point
					// is hidden while scaleX narrows it.
					canvas.clipRect(
							left, 
							top,
							centerX + (this.bitmapIdle
									.getWidth() / 2),
							this.baseY,
							Region.Op.REPLACE);
				}
				canvas.drawBitmap(
						this.bitmapIdle,
						this.position[0]
								- (this.bitmapIdle
										.getWidth() / 2),
						this.position[1]
								- this.bitmapIdle
										.getHeight(),
						this.game.paint);
				if (this.scaled) {
					canvas.restore();
					if (this.clipping) {
						// After the restore, the clip is set back to the whole 540 by 960 area.
						canvas.clipRect(0.0F, 0.0F, 540.0F, 960.0F,
								Region.Op.REPLACE);
						this.clipping = false;
					}
					this.scaled = false;
				}
			}
			else {
				if(this.landing) {
					canvas.save();
					// Landing shrinks the whole hit bitmap toward its anchor.
					canvas.scale(this.landScale, this.landScale, this.position[0], this.position[1]);
				}
				
				if(!this.useAlt) {
					canvas.drawBitmap(this.bitmapHit, this.position[0] - this.bitmapHit.getWidth()/2, this.position[1] - this.bitmapHit.getHeight(), this.game.paint);
				}
				else {
					canvas.drawBitmap(this.bitmapAlt, this.position[0] - this.bitmapAlt.getWidth()/2, this.position[1] - this.bitmapAlt.getHeight(), this.game.paint);
				}
				
				if(this.landing) {
					canvas.restore();
				}
			}
			if (this.scaledDraw) {
				canvas.restore();
				this.scaledDraw = false;
			}
		}
	}
	
	public final void onTouch(MotionEvent event, float x, float y) {
		if (this.state != 1) {
			
		}
		else {
			// Action 0 is press, 1 is release and 2 is move, the values of MotionEvent
			// ACTION_DOWN, ACTION_UP and ACTION_MOVE.
			switch (event.getAction()) {
				case 0: {
					this.touchX = x;
					this.touchY = y;
					// touchX and touchY are stored on every press, but the press only takes hold
					// inside bounds.
					if (!this.locked && this.bounds.contains(x, y)) {
						this.dragStartY = y;
						this.touching = true;
						this.scaling = true;
						this.pressed = true;
						this.hitScale = 1.0F;
					}
					break;
				}
				case 1: {
					this.dragStartY = -100.0f;
					// Any release while unlocked, inside bounds or not, starts the stretch decay
					// from the current hitScale.
					if (!this.locked) {
						this.resetFlags();
						this.scaling = true;
						this.releasing = true;
						this.releaseTick = 0;
					}
					break;
				}
				case 2: {
					if (!this.locked && this.touching) {
						// Hit test: the finger has moved up at least 45 pixels from the press
						// point.
						if (this.dragStartY
								- y >= this.jumpThreshold) {
							this.resetFlags();
							this.scaling = true;
							this.hitScaling = true;
							this.hitTick = 0;
							this.locked = true;
							GameScene.pointCount = 0;
							GameScene.pointTotal = 0;
							GameScene.targetA = 8;
							GameScene.targetB = 8;
							this.busy = true;
							this.jumpActive = true;
							this.computeJump();
							if (this.type == 1) {
								// Without item flag 1, a type 1 hit saves the best progress,
								// resets the combo to 0 and pauses the screen. With the flag, it
								// cuts the time and keeps the combo going.
								if(GameScene.itemLocked[1] != 1) {
									int currentLevel = SharedPrefs.loadInt(
											this.game.activity,
											PotatoInfo.statKeys[1]);
									if (GameScene.score > currentLevel) {
										SharedPrefs
												.saveInt(
														this.game.activity,
														PotatoInfo.statKeys[1],
														GameScene.score);
									}
									// Because score is cleared before the shared steps below, this
									// type 1 hit shows no milestone and no combo bonus: 0 is under
									// 3 and matches no case.
									GameScene.score = 0;
									this.jumpActive = false;
									// The sprite climbs back 35 pixels above its current spot
									// before the time cut.
									this.returnY = this.position[1] - 35.0f;
									
									this.game.challengeScreen.pause();
									this.returning = true;
									this.returnTick = 0;
								}
								else {
									cutTime(this.position[0], this.position[1]-150);
									GameScene.score++;
								}
							}
							else {
								GameScene.score++;
							}
							
							checkMilestone();
							addScore();
							addBonus();
							countHit(type);
							playSound(type);
							showHitEffect(
									this.bounds.left + (this.bitmapIdle
											.getWidth() / 2),
									this.bounds.top, GameScene.score);
							addTime(this.bounds.left + 5.0F, this.bounds.top - 80.0F, this.bounds.left + 60.0F, this.bounds.top - 60.0F);
							if (this.type == 2) {
								this.game.challengeScreen.refreshSprites();
							}
							if (this.sound) {
								GameScene.resetSelection();
								this.game.challengeScreen.showLabelA();
								SoundManager.playSound(50);
								System.out.println("isPlayIng");
							}
							// The slot is freed now, while the sprite keeps animating its jump or
							// return until state becomes 2.
							GameScene.releaseSlot(this.index);
							this.touching = false;
						} else if (this.pressed) {
							// The stretch follows the drag. For example, with a 100 pixel tall
							// bitmap, dragging up 30 pixels gives (30 + 100) / 100 = 1.3; dragging
							// down is floored at 1.
							this.hitScale = (this.dragStartY - y + this.bitmapIdle.getHeight()) / this.bitmapIdle.getHeight();
							if (this.hitScale < 1.0f) {
								this.hitScale = 1.0f;
							}
						}
					}
					break;
				}
			}
		}
	}
	
	public final void reset() {
		if (this.state != 1) {
			
		}
		else {
			// Forces a hit as if swiped, with the same locking, jump and scoring as onTouch. Here
			// every type, type 1 included, just adds 1 to score, and type 1 switches to bitmapAlt
			// instead of returning. hitScaling and the sound extras are not started.
			this.locked = true;
			GameScene.pointCount = 0;
			GameScene.pointTotal = 0;
			GameScene.targetA = 8;
			GameScene.targetB = 8;
			this.busy = true;
			this.jumpActive = true;
			this.computeJump();
			this.addScore();
			GameScene.score++;
			checkMilestone();
			this.addBonus();
			countHit(this.type);
			playSound(this.type);
			this.showHitEffect(
					this.bounds.left + (this.bitmapIdle.getWidth() / 2),
					this.bounds.top, GameScene.score);
			addTime(this.bounds.left + 5.0F, this.bounds.top - 80.0F,
					this.bounds.left + 60.0F, this.bounds.top - 60.0F);
			if (this.type == 2) {
				this.game.challengeScreen.refreshSprites();
			}
			if (this.type == 1) {
				this.useAlt = true;
			}
			GameScene.releaseSlot(this.index);
			this.touching = false;
		}
	}
}
