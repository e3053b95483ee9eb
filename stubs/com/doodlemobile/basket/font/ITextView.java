// Stand-in for the 2D engine's font text view: keeps its text, colour and alignment.
package com.doodlemobile.basket.font;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.UIView;

public class ITextView extends UIView implements IText {
	private CharSequence text;
	private Alignment alignment = Alignment.CENTER;
	public float red = 1, green = 1, blue = 1;

	public ITextView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue(null, "text");
	}

	public ITextView(IContext context, String text, int size, LayoutParams lp) {
		super(context);
		this.text = text;
		setLayoutParams(lp);
	}

	public ITextView(IContext context, String text, int size, LayoutParams lp, boolean b) {
		this(context, text, size, lp);
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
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
}
