// Stand-in for the 2D engine's loading screen contract.
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.opengl.GLCommon;

public interface Loading {
	void activeResources();

	void load(GLCommon gl);

	void update(long timeSpan);

	void commit(RenderQueue rqm);

	void onSurfaceChanged(int w, int h);
}
