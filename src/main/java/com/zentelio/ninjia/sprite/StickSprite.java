/*
 * Defines a body sprite that reports itself as a stick entity and is recycled through a static
 * linked-list pool. release detaches it from its layer, moves it off-screen to x = -10000, marks
 * it used and pushes it onto the pool. allocImageRectSprite pops a pooled sprite and runs init,
 * which clears used and makes it live and visible again. So used is true only while the sprite
 * sits in the pool.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class StickSprite extends BodySprite implements Entity{
	static StickSprite pool = null;
	public boolean used = false;
	public StickSprite next;
	public StickSprite(IContext context) {
		super(context);
	}

	public StickSprite(IContext context, Texture texture) {
		super(context, texture);
	}

	@Override
	public void init() {
		super.init();
		used = false;
		bDead = false;
		visible = true;
	}
	
	
	
	@Override
	public void release() {
		layer = null;
		setPosition(-10000,0);
		used = true;
		releaseSprite(this);
	}

	public static StickSprite allocImageRectSprite(IContext context){
		StickSprite result = null;
		// A new sprite is not passed through init and relies on the field defaults, so used starts
		// false.
		if (pool == null)
			result = new StickSprite(context);
		else
		{
			result = pool;
			pool = pool.next;
			result.next = null;
			result.init();
		}
		return result;
	}

	public static void releaseSprite(StickSprite ri) {
		ri.next = pool;
		pool = ri;
	}

	@Override
	public int getEntityType() {
		return Entity.STICK;
	}
}
