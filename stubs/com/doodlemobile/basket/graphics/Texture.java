// Stand-in for the 2D engine's texture: one per drawable id, sized from the drawable's pixels; nothing is uploaded.
package com.doodlemobile.basket.graphics;

import android.graphics.BitmapFactory;

import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.HashMap;

public class Texture {
	private static final HashMap<Integer, Texture> byId = new HashMap<Integer, Texture>();
	private static int nextTextureId = 1;

	protected int width, height;
	private final int textureId = nextTextureId++;
	private boolean active, loaded;

	protected Texture() {
		HWResourceManager.register(this);
	}

	public static Texture loadResource(IContext context, int id) {
		Texture t = byId.get(id);
		if (t == null) {
			t = new Texture();
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inScaled = false;
			BitmapFactory.decodeResource(context.getContext().getResources(), id, o);
			t.width = o.outWidth;
			t.height = o.outHeight;
			byId.put(id, t);
		}
		return t;
	}

	public void active() {
		active = true;
	}

	public void onDeactive() {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void load(GLCommon gl) {
		loaded = true;
	}

	public void unload() {
		loaded = false;
	}

	public int getTextureId() {
		return textureId;
	}

	public int getImageWidth() {
		return width;
	}

	public int getImageHeight() {
		return height;
	}

	public float getImageWidthProportion() {
		return 1;
	}

	public float getImageHeightProportion() {
		return 1;
	}

	public float getTexcoordXAdjustor() {
		return 0;
	}

	public float getTexcoordYAdjustor() {
		return 0;
	}
}
