// Stand-in for the 2D engine's trailer step: fires once, at its time in ms from the trailer's start.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

public abstract class TrailerController {
	final long time;
	boolean fired;

	public TrailerController(IContext context, AttributeSet attrs) {
		String t = attrs.getAttributeValue(null, "time");
		time = t == null ? 0 : (long) Float.parseFloat(t);
	}

	/** Finds this controller's target in the prepared UI tree. */
	public void prepare(UIView root) {
	}

	public abstract void fire();
}
