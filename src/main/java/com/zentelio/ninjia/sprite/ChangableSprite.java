/*
 * Static image sprite that changes texture with a crossfade. setTexture only queues the new
 * texture; each update lowers alpha until it drops below zero, then swaps the texture in, posts it
 * to the context, and raises alpha again up to 1. Both commit overloads copy the sprite's
 * position, angle, scale and colour into a snapshot without any camera offset.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class ChangableSprite extends StaticImageSprite {

    /**
     * Pending texture waiting for the fade-out to finish; null when no change is in progress.
     */
    protected Texture newTexture;

    public ChangableSprite(IContext context) {
        super(context);
    }

    public ChangableSprite(IContext context, Texture texture) {
        super(context, texture);
    }


    /**
     * The two camera factors are accepted but not stored.
     */
    public ChangableSprite(IContext context, float camera_factoryx,
                           float camera_factoryy) {
        super(context);
    }

    public void setTexture(Texture texture) {
        // The visible texture stays the same until update finishes the fade-out.
        newTexture = texture;
    }

    @Override
    public void update(long timeSpan) {
        // fade out, swap in the pending texture once invisible, then fade back in
        if (newTexture != null) {
            // Steps by 0.02 per update whatever timeSpan is, so starting from alpha 1 the swap
            // comes after about 50 updates.
            alpha -= 0.02f;
            if (alpha < 0) {
                texture = newTexture;
                newTexture = null;
                // The new texture is posted to the context with this sprite as the target, along
                // with the field change.
                context.postMessage(this, 0, 0, texture);
            }
        } else {
            // After a swap alpha is slightly negative, so the fade-in starts from just below zero
            // and is clamped at 1.
            alpha += 0.02f;
            if (alpha > 1)
                alpha = 1;
        }
    }

    @Override
    public void commit(RenderQueue rqm) {
        if (drawable != null) {
            Sprite.SnapshotImpl s = allocSnapshot();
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
     * cix and ciy are ignored; the result is the same as the single-argument commit.
     */
    public void commit(RenderQueue rqm, float cix, float ciy) {
        if (drawable != null) {
            Sprite.SnapshotImpl s = allocSnapshot();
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
}
