// Stand-in for the 2D engine's panel: a view group with an optional background texture.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class Panel extends UIViewGroup {
	private Texture texture;

	public Panel(IContext context) {
		super(context);
	}

	public Panel(IContext context, AttributeSet attrs) {
		super(context, attrs);
		int id = attrs.getAttributeResourceValue(null, "texture", 0);
		if (id != 0)
			texture = Texture.loadResource(context, id);
	}

	@Override
	public void activeResources() {
		if (texture != null)
			texture.active();
		super.activeResources();
	}
}
