// Stand-in for the 2D engine's bitmap font: the drawable loaded as one texture.
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.interfaces.IContext;

public class Font {
	public final Texture texture;

	private Font(Texture texture) {
		this.texture = texture;
	}

	public static Font loadResource(IContext context, int id) {
		return new Font(Texture.loadResource(context, id));
	}
}
