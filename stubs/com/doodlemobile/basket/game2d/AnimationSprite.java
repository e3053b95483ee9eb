// Stand-in for the 2D engine's animated sprite: shows one action id of its animation; sx, sy are scale factors.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.interfaces.IContext;

public class AnimationSprite extends Sprite {
	protected Animation animation;
	private final StaticImageDrawable drawable = new StaticImageDrawable();
	private int action;

	public AnimationSprite(IContext context) {
		super(context);
	}

	public AnimationSprite(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
		drawable.setTexture(animation.texture);
	}

	public AnimationSprite(IContext context, int resid) {
		this(context, Animation.loadResource(context, resid));
	}

	public void changeAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	@Override
	public void activeResources() {
		if (animation != null)
			animation.texture.active();
	}

	@Override
	public void commit(RenderQueue rqm) {
		commitDrawable(rqm, drawable, 1, 1, 1, 1);
	}
}
