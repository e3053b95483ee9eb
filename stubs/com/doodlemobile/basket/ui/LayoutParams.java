// Stand-in for the 2D engine's view layout: size, offset and anchors in virtual pixels.
package com.doodlemobile.basket.ui;

public class LayoutParams {
	public float width, height;
	public float rx, ry;
	public float anchorx, anchory;
	public float parentanchorx, parentanchory;
}
