// Stand-in for the 2D engine's view: id, layout, visibility and alpha on the 800x480 virtual screen.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.trailer.TweenColor;

public class UIView implements TweenColor.Target {
	protected IContext context;
	private int id;
	private LayoutParams layoutParams = new LayoutParams();
	private boolean visible = true;
	public float alpha = 1;
	public boolean bForceLayout = true;
	public float mLeft, mTop, mRight, mBottom;

	public UIView(IContext context) {
		this.context = context;
	}

	public UIView(IContext context, AttributeSet attrs) {
		this(context);
		id = attrs.getAttributeResourceValue(null, "id", 0);
		visible = attrs.getAttributeBooleanValue(null, "visible", true);
		LayoutParams lp = layoutParams;
		lp.width = number(attrs, "width", 0);
		lp.height = number(attrs, "height", 0);
		lp.rx = number(attrs, "rx", 0);
		lp.ry = number(attrs, "ry", 0);
		lp.anchorx = number(attrs, "anchorx", 0);
		lp.anchory = number(attrs, "anchory", 0);
		lp.parentanchorx = number(attrs, "parentanchorx", 0);
		lp.parentanchory = number(attrs, "parentanchory", 0);
	}

	protected static float number(AttributeSet attrs, String name, float def) {
		String v = attrs.getAttributeValue(null, name);
		return v == null ? def : Float.parseFloat(v);
	}

	public int getId() {
		return id;
	}

	public LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(LayoutParams lp) {
		layoutParams = lp;
		requestLayout();
	}

	public void requestLayout() {
		bForceLayout = true;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public UIView findViewById(int id) {
		return this.id == id ? this : null;
	}

	/** Places this view in its parent's rectangle; a group with no size fills its parent. */
	public void layout(float left, float top, float width, float height) {
		LayoutParams lp = layoutParams;
		float w = lp.width, h = lp.height;
		if (this instanceof UIViewGroup && w == 0 && h == 0) {
			w = width;
			h = height;
		}
		float cx = left + width / 2 + lp.parentanchorx * width - lp.anchorx * w + lp.rx;
		float cy = top + height / 2 + lp.parentanchory * height - lp.anchory * h + lp.ry;
		mLeft = cx - w / 2;
		mRight = cx + w / 2;
		mTop = cy - h / 2;
		mBottom = cy + h / 2;
		bForceLayout = false;
	}

	public boolean needsLayout() {
		return bForceLayout;
	}

	/** The view that takes a finger put down at (x, y), or null. */
	public UIView findTouchTarget(float x, float y) {
		return null;
	}

	public boolean contains(float x, float y) {
		return x >= mLeft && x <= mRight && y >= mTop && y <= mBottom;
	}

	public void update(long timeSpan) {
	}

	public void commit(RenderQueue rqm) {
	}

	public void activeResources() {
	}
}
