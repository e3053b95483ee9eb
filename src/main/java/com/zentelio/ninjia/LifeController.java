/*
 * Keeps a life count of at most three and shows it on two icon sprites, each switched between a
 * full and a lost animation.
 */
package com.zentelio.ninjia;

import com.doodlemobile.basket.game2d.AnimationSprite;

public class LifeController {
	
	private static final int MAX_LIFE_COUNT = 3;
	
	private int life = 0;
	
	/**
	 * Holds MAX_LIFE_COUNT - 1 = 2 sprites, which the caller fills before any life change, since
	 * update touches both.
	 */
	public AnimationSprite[] lifes = new AnimationSprite[MAX_LIFE_COUNT-1];
		
	public void setLife(int life) {
		if(this.life == life) {
			return;
		}
		
		this.life = life;
		
		update();
	}
	
	/**
	 * At 3 or more both icons are full, at 2 the second is lost, and at 1 both are lost; other
	 * counts leave the icons as they were.
	 */
	private void update() {
		if(life >= MAX_LIFE_COUNT) {
			lifes[0].changeAction(R.id.life);
			lifes[1].changeAction(R.id.life);
		} else if(life == MAX_LIFE_COUNT - 1) {
			lifes[0].changeAction(R.id.life);
			lifes[1].changeAction(R.id.life_loss);
		} else if(life == MAX_LIFE_COUNT - 2) {
			lifes[0].changeAction(R.id.life_loss);
			lifes[1].changeAction(R.id.life_loss);
		}
	}
	
	public boolean isAlive() {
		return life > 0;
	}
	
	public void reset() {
		life = MAX_LIFE_COUNT;
		
		update();
	}
	
	public boolean loseLife() {
		life--;
		
		update();
		
		return life > 0;
	}
	
	/**
	 * From 3, life rises to 4 and update shows both icons full, then life is clamped back to 3 and
	 * false is returned.
	 */
	public boolean lifeAdd() {
		boolean flag = true;
		
		life++;
		
		update();
		
		if(life > MAX_LIFE_COUNT) {
			life = MAX_LIFE_COUNT;
			
			flag = false;
		}
		
		return flag;
	}
}
