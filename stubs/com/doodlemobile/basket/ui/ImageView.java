// Stand-in for the 2D engine's image view: shows one texture.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class ImageView extends UIView {
	private Texture texture;

	public ImageView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		int id = attrs.getAttributeResourceValue(null, "texture", 0);
		if (id != 0)
			texture = Texture.loadResource(context, id);
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	@Override
	public void activeResources() {
		if (texture != null)
			texture.active();
	}
}
