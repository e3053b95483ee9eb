// Stand-in for the 2D engine's built-in <Visible target="@id/view" value="true|false"/> trailer step.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

/**
 * Shows or hides the target view found in prepare() each time the step fires.
 */
public class Visible extends TrailerController {
	private final int targetId;
	private final boolean value;
	private UIView target;

	public Visible(IContext context, AttributeSet attrs) {
		super(context, attrs);
		targetId = attrs.getAttributeResourceValue(null, "target", 0);
		value = attrs.getAttributeBooleanValue(null, "value", true);
	}

	@Override
	public void prepare(UIView root) {
		target = root.findViewById(targetId);
	}

	@Override
	public void fire() {
		target.setVisible(value);
	}
}
