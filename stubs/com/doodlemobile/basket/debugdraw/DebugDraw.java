// Stand-in for the 2D engine's physics debug drawer: nothing is drawn.
package com.doodlemobile.basket.debugdraw;

import com.doodlemobile.basket.interfaces.IContext;

public class DebugDraw {
	public DebugDraw(IContext context) {
	}
}
