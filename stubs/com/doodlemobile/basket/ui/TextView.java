// Stand-in for the 2D engine's text view: keeps its text and colour.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class TextView extends UIView {
	private CharSequence text;
	public float red = 1, green = 1, blue = 1;

	public TextView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue(null, "text");
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}

	public void setColorMask(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}
}
