// Stand-in for the 2D engine's coloured panel.
package com.doodlemobile.basket.ui;

import com.doodlemobile.basket.interfaces.IContext;

public class MaskPanel extends Panel {
	public final float red, green, blue;

	public MaskPanel(IContext context, float r, float g, float b, float a, boolean b1) {
		super(context);
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}
}
