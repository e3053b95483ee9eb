/*
 * Pooled body sprite that always reports the Entity.HOUSE type and uses the same static free list
 * through next as the other pooled sprites. Its texture constructor builds the drawable itself and
 * sets the scale to the image's pixel size, and setWidth and setHeight set that scale directly in
 * pixels. release parks the sprite in the pool without moving it.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class HouseSprite extends BodySprite implements Entity, RenderQueue.RenderMessageHandler {
    static HouseSprite pool = null;
    public HouseSprite next;

    public HouseSprite(IContext context) {
        super(context);
    }

    public HouseSprite(IContext context, Texture texture) {
        super(context);
        // Scale is stored in pixels, so a texture 64 pixels wide gives sx 64.
        drawable = new StaticImageDrawable(texture);
        if (texture != null) {
            sx = texture.getImageWidth();
            sy = texture.getImageHeight();
        }
        this.texture = texture;
    }

    public void setWidth(float width) {
        // Divides by the image width and then multiplies back, so sx ends up equal to width: 200 /
        // 64 * 64 gives 200, up to float rounding. A texture must be set.
        sx = width / texture.getImageWidth();
        sx *= texture.getImageWidth();
    }

    public void setHeight(float height) {
        sy = height / texture.getImageHeight();
        sy *= texture.getImageHeight();
    }

    public void release() {
        layer = null;
        // The dead flag is cleared before the sprite goes back into the pool.
        bDead = false;
        releaseSprite(this);
    }

    public static HouseSprite allocImageRectSprite(IContext context) {
        if (pool == null)
            return new HouseSprite(context);
        else {
            HouseSprite s = pool;
            pool = s.next;
            s.next = null;
            // BodySprite.init resets the indices, the offset and the attached body before reuse.
            s.init();
            return s;
        }
    }

    public static void releaseSprite(HouseSprite s) {
        s.next = pool;
        pool = s;
    }

    @Override
    public int getEntityType() {
        return Entity.HOUSE;
    }
}
