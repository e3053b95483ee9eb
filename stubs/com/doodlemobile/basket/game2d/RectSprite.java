// Stand-in for the 2D engine's plain rectangle sprite.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;

public class RectSprite extends Sprite {
	public RectSprite(IContext context) {
		super(context);
	}
}
