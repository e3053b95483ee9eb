// Stand-in for the 2D engine's bitmap texture: a Texture sized from a Bitmap.
package com.doodlemobile.basket.test;

import android.graphics.Bitmap;

import com.doodlemobile.basket.graphics.Texture;

public class ITexture extends Texture {
	private Bitmap bitmap;

	public ITexture(Bitmap bitmap) {
		setBitmap(bitmap);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public void needReload() {
		unload();
	}
}
