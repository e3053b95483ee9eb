// Stand-in for the 2D engine's sprite: position, angle, scale, visibility and life in a DynamicLayer.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

public class Sprite {
	public static class SnapshotImpl implements com.doodlemobile.basket.interfaces.Snapshot {
		public StaticImageDrawable drawable;
		public float x, y, a, sx, sy, red, green, blue, alpha;

		public void render(GLCommon gl, MatrixStack ms) {
		}

		public void release() {
		}
	}

	public IContext context;
	public float x, y, a;
	public float sx = 1, sy = 1;
	public boolean visible = true;
	public boolean bDead = false;
	public DynamicLayer layer;

	public Sprite(IContext context) {
		this.context = context;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void moveX(float dx) {
		x += dx;
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float x, float y) {
		sx = x;
		sy = y;
	}

	public void remove() {
		bDead = true;
	}

	public void release() {
	}

	public float diffX(Camera camera) {
		return x - camera.getX();
	}

	public float diffY(Camera camera) {
		return y - camera.getY();
	}

	public void update(long timeSpan) {
	}

	public void commit(RenderQueue rqm) {
	}

	public void commit(RenderQueue rqm, float cameraX, float cameraY) {
		commit(rqm);
	}

	public SnapshotImpl allocSnapshot() {
		return new SnapshotImpl();
	}

	/** Queues this sprite's place, angle and scale, drawn with the drawable in the given colour. */
	protected void commitDrawable(RenderQueue rqm, StaticImageDrawable drawable, float red, float green, float blue, float alpha) {
		SnapshotImpl s = allocSnapshot();
		s.drawable = drawable;
		s.x = x;
		s.y = y;
		s.a = a;
		s.sx = sx;
		s.sy = sy;
		s.red = red;
		s.green = green;
		s.blue = blue;
		s.alpha = alpha;
		rqm.add(s);
	}

	public void activeResources() {
	}

	public boolean hitTest(MotionHelper motion, Camera camera) {
		float dx = motion.getX() - diffX(camera), dy = motion.getY() - diffY(camera);
		return Math.abs(dx) <= Math.abs(sx) / 2 && Math.abs(dy) <= Math.abs(sy) / 2;
	}

	public DynamicLayer getLayer() {
		return layer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
