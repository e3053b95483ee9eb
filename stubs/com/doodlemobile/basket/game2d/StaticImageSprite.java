// Stand-in for the 2D engine's image sprite: a texture whose sx, sy are its size in world units.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class StaticImageSprite extends Sprite implements RenderQueue.RenderMessageHandler {
	public StaticImageDrawable drawable;
	public Texture texture;
	public float red = 1, green = 1, blue = 1, alpha = 1;

	public StaticImageSprite(IContext context) {
		super(context);
		drawable = new StaticImageDrawable();
	}

	public StaticImageSprite(IContext context, Texture texture) {
		super(context);
		drawable = new StaticImageDrawable(texture);
		takeSize(texture);
	}

	private void takeSize(Texture texture) {
		this.texture = texture;
		if (texture != null) {
			sx = texture.getImageWidth();
			sy = texture.getImageHeight();
		}
	}

	public void setTexture(Texture texture) {
		context.postMessage(this, 0, 0, texture);
		takeSize(texture);
	}

	@Override
	public void setScale(float x, float y) {
		if (texture != null) {
			sx = texture.getImageWidth() * x;
			sy = texture.getImageHeight() * y;
		}
	}

	public void setColorMask(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	@Override
	public void activeResources() {
		if (texture != null)
			texture.active();
	}

	@Override
	public void commit(RenderQueue rqm) {
		if (drawable != null)
			commitDrawable(rqm, drawable, red, green, blue, alpha);
	}

	public void handleRenderMessage(int what, int arg1, Object obj) {
		drawable.setTexture((Texture) obj);
	}
}
