/*
 * Defines an animation sprite whose touch test is a plain rectangle set through the public left,
 * right, top and bottom fields. The event's raw coordinates are compared with the rectangle, with
 * edges counted as inside, and the camera is ignored. The bounds default to zero, so until they
 * are set only the point (0, 0) hits.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class TouchAreaSprite extends AnimationSprite {
	public float left, right, top, bottom;

	public TouchAreaSprite(IContext context) {
		super(context);
	}

	public TouchAreaSprite(IContext context, Animation a) {
		super(context, a);
	}

	public TouchAreaSprite(IContext context, int resid) {
		super(context, resid);
	}

	@Override
	public boolean hitTest(MotionHelper ev, Camera camera) {
		float x = ev.getX(), y = ev.getY();
		if(x <= right && left <= x && top <= y && y <= bottom){
			return true;
		}
		return false;
	}
}
