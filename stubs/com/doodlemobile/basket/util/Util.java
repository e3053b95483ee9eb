// Stand-in for the 2D engine's native draw calls: nothing is drawn, so they do nothing.
package com.doodlemobile.basket.util;

public class Util {
	public static void nativeRenderRects(int ms, int vertices, int texcoords, int texture, int count,
			float r, float g, float b, float a) {
	}

	public static void nativeRenderRect1(int ms, int texture, float r, float g, float b, float a,
			float x, float y, float w, float h, float ax, float ay, float pw, float ph) {
	}

	public static void nativeRenderParticle(int ms, int vertices, int colors, int texcoords,
			int texture, int count) {
	}
}
