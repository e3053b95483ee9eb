// Stand-in for the 2D engine's GPU resource manager: tracks textures and the minimum loading-screen time.
package com.doodlemobile.basket;

import com.doodlemobile.basket.graphics.Texture;

import java.util.ArrayList;

public class HWResourceManager {
	private static final ArrayList<Texture> textures = new ArrayList<Texture>();
	static long minLoadingTime = 0;

	public static void register(Texture t) {
		textures.add(t);
	}

	public static void unloadInactive() {
		for (Texture t : textures) {
			if (!t.isActive())
				t.unload();
		}
	}

	public static void setMinumLoadingTime(int ms) {
		minLoadingTime = ms;
	}
}
