// Stand-in for the 2D engine's sprite layer: updates its live sprites, drops and releases dead ones, commits visible ones.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;

import java.util.ArrayList;

public class DynamicLayer {
	private final int id;
	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	private Camera camera;

	public DynamicLayer(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

	public void addSprite(Sprite s) {
		s.layer = this;
		sprites.add(s);
	}

	public void clearAll() {
		for (Sprite s : sprites)
			s.bDead = true;
	}

	public void removeDeadSprites() {
		for (int i = sprites.size() - 1; i >= 0; i--) {
			Sprite s = sprites.get(i);
			if (s.bDead) {
				sprites.remove(i);
				s.release();
			}
		}
	}

	public int getSpriteCount() {
		return sprites.size();
	}

	public Sprite getSprite(int i) {
		return sprites.get(i);
	}

	public void update(long timeSpan) {
		for (int i = 0; i < sprites.size(); i++) {
			Sprite s = sprites.get(i);
			if (!s.bDead)
				s.update(timeSpan);
		}
		removeDeadSprites();
	}

	public void activeResources() {
		for (Sprite s : sprites)
			s.activeResources();
	}

	public void commit(RenderQueue rqm) {
		float cx = camera == null ? 0 : camera.getX(), cy = camera == null ? 0 : camera.getY();
		for (Sprite s : sprites) {
			if (s.visible && !s.bDead)
				s.commit(rqm, cx, cy);
		}
	}
}
