// Stand-in for the 2D engine's view group: children drawn in order, the last one on top.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.ArrayList;

public class UIViewGroup extends UIView {
	private final ArrayList<UIView> children = new ArrayList<UIView>();

	public UIViewGroup(IContext context) {
		super(context);
	}

	public UIViewGroup(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addView(UIView v) {
		children.add(v);
		requestLayout();
	}

	public UIView getChildAt(int i) {
		return children.get(i);
	}

	public int getChildCount() {
		return children.size();
	}

	public void clearChildren() {
		children.clear();
		requestLayout();
	}

	@Override
	public UIView findViewById(int id) {
		UIView v = super.findViewById(id);
		for (int i = 0; v == null && i < children.size(); i++)
			v = children.get(i).findViewById(id);
		return v;
	}

	@Override
	public void layout(float left, float top, float width, float height) {
		super.layout(left, top, width, height);
		for (UIView c : children)
			c.layout(mLeft, mTop, mRight - mLeft, mBottom - mTop);
	}

	@Override
	public boolean needsLayout() {
		for (UIView c : children) {
			if (c.needsLayout())
				return true;
		}
		return super.needsLayout();
	}

	@Override
	public UIView findTouchTarget(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			UIView c = children.get(i);
			UIView t = c.isVisible() ? c.findTouchTarget(x, y) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	@Override
	public void update(long timeSpan) {
		for (int i = 0; i < children.size(); i++)
			children.get(i).update(timeSpan);
	}

	@Override
	public void commit(RenderQueue rqm) {
		for (UIView c : children) {
			if (c.isVisible())
				c.commit(rqm);
		}
	}

	@Override
	public void activeResources() {
		for (UIView c : children)
			c.activeResources();
	}
}
