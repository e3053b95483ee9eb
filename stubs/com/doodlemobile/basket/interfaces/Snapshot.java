// Stand-in for the 2D engine's render snapshot: what one frame hands to the renderer.
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

public interface Snapshot {
	void render(GLCommon gl, MatrixStack ms);

	void release();
}
