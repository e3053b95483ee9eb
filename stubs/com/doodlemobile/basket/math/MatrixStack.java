// Stand-in for the 2D engine's native matrix stack: nothing is drawn, so the calls do nothing.
package com.doodlemobile.basket.math;

public class MatrixStack {
	public int getNativeObj() {
		return 0;
	}

	public void load_ortho2d(float l, float t, float r, float b) {
	}

	public void push() {
	}

	public void push_translate(float x, float y) {
	}

	public void push_scale(float s) {
	}

	public void push_rotation(float a) {
	}

	public void pop() {
	}
}
