/*
 * Static image sprite with two integer indices, an offset pair and an optional Box2D body. All of
 * them are reset by init, which both constructors call and pooled subclasses call again when a
 * sprite is reused. The sprite type defaults to -1 until a subclass overrides it.
 */
package com.zentelio.ninjia.sprite;

import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class BodySprite extends StaticImageSprite {
    public int idi, idj;
    public float rx, ry;

    /**
     * Box2D body linked to this sprite; null until something attaches one.
     */
    public Body bodyAttached;

    public BodySprite(IContext context) {
        super(context);
        init();
    }

    public BodySprite(IContext context, Texture texture) {
        super(context, texture);
        init();
    }

    public void init() {
        idi = idj = -1;
        rx = ry = 0.0f;
        bodyAttached = null;
    }

    public int getSpriteType() {
        return -1;
    }


}
