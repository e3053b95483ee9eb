// Stand-in for the 2D engine's physics scene: a Box2D world stepped once a frame, its layers and camera.
package com.doodlemobile.basket.gametype.phy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.debugdraw.DebugDraw;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class PhyScene {
	protected IContext mContext;
	public World world;
	public Camera camera;
	public float width = 20, height = 12;
	private DynamicLayer[] layers = new DynamicLayer[0];
	private float timeStep = 1 / 60f;

	public PhyScene(IContext context) {
		mContext = context;
		world = new World(new Vector2(0, 10), true);
		camera = new Camera(context);
	}

	public void setLayers(DynamicLayer[] layers) {
		this.layers = layers;
		setCamera(camera);
	}

	public DynamicLayer[] getLayers() {
		return layers;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		for (DynamicLayer l : layers)
			l.setCamera(camera);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setTimeStep(float timeStep) {
		this.timeStep = timeStep;
	}

	public World getWorld() {
		return world;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setDebugDraw(DebugDraw debugDraw) {
	}

	public void update(long timeSpan) {
		world.step(timeStep, 8, 3);
		for (DynamicLayer l : layers)
			l.update(timeSpan);
	}

	public void activeResources() {
		for (DynamicLayer l : layers)
			l.activeResources();
	}

	public void commit(RenderQueue rqm) {
		for (DynamicLayer l : layers)
			l.commit(rqm);
	}

	public boolean onTouchEvent(MotionHelper event) {
		return false;
	}
}
