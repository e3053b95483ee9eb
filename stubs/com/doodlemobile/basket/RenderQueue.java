// Stand-in for the 2D engine's render queue: collects a frame's snapshots, renders them with the no-op GL and releases them.
package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.ArrayList;

public class RenderQueue {
	public interface RenderMessageHandler {
		void handleRenderMessage(int what, int arg1, Object obj);
	}

	private final ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>();

	public void add(Snapshot s) {
		snapshots.add(s);
	}

	void render(GLCommon gl, MatrixStack ms) {
		for (Snapshot s : snapshots) {
			s.render(gl, ms);
			s.release();
		}
		snapshots.clear();
	}
}
