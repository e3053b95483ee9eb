// Stand-in for the 2D engine's touch event: one MotionEvent in virtual pixels or scene units.
package com.doodlemobile.basket.util;

public class MotionHelper {
	public static float globalMotionFactoryX = 1.0f;
	public static float globalMotionFactoryY = 1.0f;
	public static float globalMotionAdjustX = 0;
	public static float globalMotionAdjustY = 0;

	private final int action;
	private final float[] xs, ys;

	public MotionHelper(int action, float[] xs, float[] ys) {
		this.action = action;
		this.xs = xs;
		this.ys = ys;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return xs[0];
	}

	public float getY() {
		return ys[0];
	}

	public float getX(int i) {
		return xs[i];
	}

	public float getY(int i) {
		return ys[i];
	}

	public int getPointerCount() {
		return xs.length;
	}
}
