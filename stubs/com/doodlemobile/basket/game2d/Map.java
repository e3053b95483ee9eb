// Stand-in for the 2D engine's scene map: its layers in draw order.
package com.doodlemobile.basket.game2d;

public class Map {
	private final DynamicLayer[] layers;

	Map(DynamicLayer[] layers) {
		this.layers = layers;
	}

	public DynamicLayer[] getLayers() {
		return layers;
	}

	public DynamicLayer findLayerById(int id) {
		for (DynamicLayer l : layers) {
			if (l.getId() == id)
				return l;
		}
		return null;
	}
}
