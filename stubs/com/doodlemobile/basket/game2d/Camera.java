// Stand-in for the 2D engine's camera: the point the scene looks at.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;

public class Camera {
	private float x, y;

	public Camera(IContext context) {
	}

	public void lookAt(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getX(float factor, float base) {
		return base + x * factor;
	}

	public float getY(float factor, float base) {
		return base + y * factor;
	}
}
