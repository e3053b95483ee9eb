// Stand-in for the 2D engine's button: an animated view with a down action, a label and a click handler.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class Button extends AnimationView {
	public interface IButtonClickHandler {
		void onButtonClick(Button button);
	}

	private int normalAction, downAction;
	private boolean enabled = true, pressed;
	private IButtonClickHandler handler;
	private final String text;

	public Button(IContext context, AttributeSet attrs) {
		super(context, attrs);
		normalAction = getAction();
		downAction = attrs.getAttributeResourceValue(null, "downaction", 0);
		text = attrs.getAttributeValue(null, "text");
	}

	public String getText() {
		return text;
	}

	@Override
	public void changeAction(int action) {
		normalAction = action;
		super.changeAction(action);
	}

	public void changeDownAction(int action) {
		downAction = action;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setHandler(IButtonClickHandler handler) {
		this.handler = handler;
	}

	@Override
	public UIView findTouchTarget(float x, float y) {
		return enabled && contains(x, y) ? this : null;
	}

	/** Finger down on this button: shows the down action. */
	public void press() {
		pressed = true;
		super.changeAction(downAction);
	}

	/** Finger up: a click while the down action still shows when it is inside, then the normal action again. */
	public void release(float x, float y) {
		pressed = false;
		if (contains(x, y) && handler != null)
			handler.onButtonClick(this);
		super.changeAction(normalAction);
	}

	public boolean isPressed() {
		return pressed;
	}
}
