/*
 * Animated sprite that reports the Entity.NINJIA type. Its init only clears the dead flag.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class Ninjia extends AnimationSprite implements Entity {

    public Ninjia(IContext context) {
        super(context);
    }

    public Ninjia(IContext context, Animation texture) {
        super(context, texture);
    }

    public Ninjia(IContext context, int resid) {
        super(context, resid);
    }

    public void init() {
        bDead = false;
    }

    public int getEntityType() {
        return Entity.NINJIA;
    }

}
