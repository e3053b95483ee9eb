/*
 * Rectangle sprite that takes part in the Entity interface and always reports entity type -1.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.game2d.RectSprite;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class BoxSprite extends RectSprite implements Entity {

    public BoxSprite(IContext context) {
        super(context);
    }

    @Override
    public int getEntityType() {
        return -1;
    }

}
