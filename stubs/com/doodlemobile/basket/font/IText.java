// Stand-in for the 2D engine's text interface: its alignments.
package com.doodlemobile.basket.font;

public interface IText {
	enum Alignment {
		LEFT, CENTER, RIGHT
	}
}
