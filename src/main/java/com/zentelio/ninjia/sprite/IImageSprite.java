/*
 * Sprite that draws one texture through its own StaticImageDrawable and also handles render
 * messages. setTexture updates the pixel-sized scale at once and posts the texture to the context;
 * handleRenderMessage applies a texture object passed to it onto the drawable. commit copies
 * position, angle, scale and colour into a render snapshot; the overload with camera arguments
 * ignores them.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class IImageSprite extends Sprite implements RenderQueue.RenderMessageHandler {

    public float red = 1;
    public float green = 1;
    public float blue = 1;
    public float alpha = 1;
    /**
     * Filled by setTextures.
     */
    public Texture[] textures = new Texture[2];
    boolean[] flag = new boolean[2];
    StaticImageDrawable drawable;
    Texture texture;

    public IImageSprite(IContext context) {
        super(context);
        // Without a texture the drawable starts empty and sx and sy keep their inherited values.
        drawable = new StaticImageDrawable();
    }

    public IImageSprite(IContext context, Texture texture) {
        super(context);
        drawable = new StaticImageDrawable(texture);
        if (texture != null) {
            sx = texture.getImageWidth();
            sy = texture.getImageHeight();
        }
        this.texture = texture;
    }

    public void setTexture(Texture texture) {
        // The texture reaches the drawable as a posted message, while the scale and texture field
        // change right away.
        context.postMessage(this, 0, 0, texture);
        if (texture != null) {
            sx = texture.getImageWidth();
            sy = texture.getImageHeight();
        }
        this.texture = texture;
    }

    public void activeResources() {
        // Does nothing while no texture is set.
        if (texture != null) {
            texture.active();
        }
    }

    public void commit(RenderQueue rqm) {
        if (drawable != null) {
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
    }

    /**
     * cix and ciy are ignored, so this matches the single-argument commit.
     */
    public void commit(RenderQueue rqm, float cix, float ciy) {
        if (drawable != null) {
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
    }

    @Override
    public void setScale(float x, float y) {
        if (texture != null) {
            sx = texture.getImageWidth() * x;
            sy = texture.getImageHeight() * y;
        }
    }

    public void setTextures(Texture texture_one, Texture texture_two) {
        textures[0] = texture_one;
        textures[1] = texture_two;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void update(long timeSpan) {
        if (!flag[1] || !flag[0]) {
        }
    }

    public void handleRenderMessage(int what, int arg1, Object obj) {
        if (drawable != null) {
            // obj must be a Texture or null; any other object fails the cast.
            drawable.setTexture((Texture) obj);
        }
    }


}
