// Stand-in for the 2D engine's trailer trigger: runs execute() once when its time comes.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public abstract class Trigger extends TrailerController {
	public Trigger(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void execute();

	@Override
	public void fire() {
		execute();
	}
}
