// Stand-in for the 2D engine's animated view: shows one action id of its animation.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

public class AnimationView extends UIView {
	private Animation animation;
	private int action;

	public AnimationView(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
	}

	public AnimationView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		int id = attrs.getAttributeResourceValue(null, "animation", 0);
		if (id != 0)
			animation = Animation.loadResource(context, id);
		action = attrs.getAttributeResourceValue(null, "action", 0);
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
}
