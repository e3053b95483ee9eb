// Stand-in for the 2D engine's GL wrapper: nothing is drawn, so every call does nothing.
package com.doodlemobile.basket.opengl;

public class GLCommon {
	public void glViewport(int x, int y, int w, int h) {
	}

	public void glClear(int mask) {
	}
}
