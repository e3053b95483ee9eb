// Stand-in for the 2D engine's colour tween: only its target contract is used.
package com.doodlemobile.basket.ui.trailer;

public class TweenColor {
	public interface Target {
		void setAlpha(float alpha);
	}
}
