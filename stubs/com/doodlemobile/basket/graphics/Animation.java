// Stand-in for the 2D engine's sprite animation: the drawable loaded as one texture; actions are ids kept by the sprite.
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.interfaces.IContext;

public class Animation {
	public final Texture texture;

	private Animation(Texture texture) {
		this.texture = texture;
	}

	public static Animation loadResource(IContext context, int id) {
		return new Animation(Texture.loadResource(context, id));
	}
}
