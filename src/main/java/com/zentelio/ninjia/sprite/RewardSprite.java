/*
 * Shows a static image that stays unchanged for `time` milliseconds, then shrinks, fades and
 * drifts upward until alpha goes below zero, when it removes itself. Instances are recycled
 * through a static linked-list pool. allocRewardSprite pops one and calls init to reset alpha,
 * timer and live flags, and release pushes it back. init does not reset scale, so callers set it
 * after allocation.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class RewardSprite extends StaticImageSprite {
	private static final float FINISH_SCALE = 0.025f;
	static RewardSprite pool = null;
	private float scale;
	RewardSprite next;
	/**
	 * Milliseconds left before fading starts; init resets it for a pooled sprite.
	 */
	long time = 100;
	public RewardSprite(IContext context) {
		super(context);
	}
	
	public RewardSprite(IContext context, Texture texture) {
	    super(context, texture);
	}
	
	/**
	 * Keeps the uniform scale in a field so update can shrink it step by step.
	 */
	@Override
	public void setScale(float scale) {
	    super.setScale(scale, scale);
	    this.scale = scale;
	}
	
	@Override
	public void update(long timeSpan) {
		super.update(timeSpan);
		if (time > 0)
			time -= timeSpan;
		else
		{
			if (this.scale > FINISH_SCALE)
			{
				// Shrinks by a fixed 0.0001 per update while above FINISH_SCALE, regardless of
				// timeSpan.
				scale -= 0.0001f;
				setScale(scale, scale);
			}
			// The 0.015 fade per update removes the sprite about 67 updates after fading starts.
			alpha -= 0.015f;
			// Upward drift scales with time: a 16 ms frame moves y by 0.04.
			y -= timeSpan * 0.0025f;
			if (alpha < 0)
				remove();
		}
	}
	
	@Override
	public void commit(RenderQueue rqm){
		if(drawable!=null){
			SnapshotImpl s = allocSnapshot();
			s.drawable = drawable;
			s.x = x;
			s.y = y;
			s.a = this.a;
			s.sx = this.sx;
			s.sy = this.sy;
			s.red = red;
			s.green = green;
			s.blue = blue;
			s.alpha = alpha;
			rqm.add(s);
		}
	}
	
	/**
	 * The camera offset arguments are not used, so this queues the same snapshot as the other
	 * overload.
	 */
	@Override
	public void commit(RenderQueue rqm, float cix, float ciy){
		if(drawable!=null){
			SnapshotImpl s = allocSnapshot();
			s.drawable = drawable;
			s.x = x;
			s.y = y;
			s.a = this.a;
			s.sx = this.sx;
			s.sy = this.sy;
			s.red = red;
			s.green = green;
			s.blue = blue;
			s.alpha = alpha;
			rqm.add(s);
		}
	}
	
	public void init()
	{
		bDead = false;
		visible = true;
		this.alpha = 1;
		time = 100;
	}
	
	@Override
	public void release()
	{
		releaseSprite(this);
	}
	
	/**
	 * A newly constructed sprite skips init and relies on the field defaults, such as time = 100.
	 */
	public static RewardSprite allocRewardSprite(IContext context)
	{
		RewardSprite result = null;
		if (pool == null)
			result = new RewardSprite(context);
		else
		{
			result = pool;
			pool = pool.next;
			result.next = null;
			result.init();
		}
		return result;
	}
	
	public static void releaseSprite(RewardSprite ri)
	{
		ri.next = pool;
		pool = ri;
	}
}
