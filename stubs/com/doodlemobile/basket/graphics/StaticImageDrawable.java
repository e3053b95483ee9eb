// Stand-in for the 2D engine's image drawable: holds the texture a sprite shows.
package com.doodlemobile.basket.graphics;

public class StaticImageDrawable {
	private Texture texture;

	public StaticImageDrawable() {
	}

	public StaticImageDrawable(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}
}
