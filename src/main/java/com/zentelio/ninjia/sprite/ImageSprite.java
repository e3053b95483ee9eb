/*
 * Static image sprite drawn relative to the camera of its layer. When committing with camera
 * arguments, it subtracts the camera position that Camera.getX and getY return for this sprite's
 * per-axis factors, and leaves x and y unchanged when the layer has no camera. Both factors
 * default to 1 and can be set together or per axis; the cix and ciy arguments are ignored.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class ImageSprite extends StaticImageSprite {
    /**
     * Factors passed to the camera when its offset is taken; 1 on each axis unless changed.
     */
    private float camera_factoryx = 1.0f;
    private float camera_factoryy = 1.0f;

    public ImageSprite(IContext context) {
        super(context);
    }

    public ImageSprite(IContext context, Texture texture) {
        super(context, texture);
    }

    public ImageSprite(IContext context, float camera_factoryx,
                       float camera_factoryy) {
        super(context);
        this.camera_factoryx = camera_factoryx;
        this.camera_factoryy = camera_factoryy;
    }

    public void setFactory(float factory) {
        this.camera_factoryx = factory;
        this.camera_factoryy = factory;
    }

    public void setFactoryXY(float x, float y) {
        this.camera_factoryx = x;
        this.camera_factoryy = y;
    }

    public void commit(RenderQueue rqm, float cix, float ciy) {
        if (drawable != null) {
            Sprite.SnapshotImpl s = allocSnapshot();
            s.drawable = drawable;
            // Snapshot position is the difference from the camera; the sprite's own x and y stay
            // as they are.
            s.x = diffX(getLayer().getCamera());
            s.y = diffY(getLayer().getCamera());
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

    public float diffX(Camera camera) {
        if (camera != null)
            return x - camera.getX(camera_factoryx, 0);
        else
            return x;
    }

    public float diffY(Camera camera) {
        if (camera != null)
            return y - camera.getY(camera_factoryy, 0);
        else
            return y;
    }


}
