// Stand-in for the 2D engine's list view: stacks its children from top to bottom.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class ScrollView extends Panel {
	public ScrollView(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void layout(float left, float top, float width, float height) {
		super.layout(left, top, width, height);
		float y = mTop;
		for (int i = 0; i < getChildCount(); i++) {
			UIView c = getChildAt(i);
			float h = c.getLayoutParams().height;
			c.layout(mLeft, y, mRight - mLeft, h);
			y += h;
		}
	}
}
