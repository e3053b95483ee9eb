// Stand-in for the 2D engine's text sprite: keeps its text and colour.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.interfaces.IContext;

public class TextSprite extends Sprite {
	private final Font font;
	private CharSequence text = "";
	public float red = 1, green = 1, blue = 1, alpha = 1;

	public TextSprite(IContext context, Font font, int size) {
		super(context);
		this.font = font;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}

	public void setColorMask(float r, float g, float b) {
		setColorMask(r, g, b, alpha);
	}

	public void setColorMask(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	@Override
	public void activeResources() {
		font.texture.active();
	}
}
