/*
 * Animated sprite that reports itself as the Entity.GAMEOVER entity and otherwise keeps all
 * behaviour from AnimationSprite.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class GameOverAchieveSprite extends AnimationSprite implements Entity {

    public GameOverAchieveSprite(IContext context) {
        super(context);
    }

    public GameOverAchieveSprite(IContext context, Animation texture) {
        super(context, texture);
    }

    @Override
    public int getEntityType() {
        return Entity.GAMEOVER;
    }

}
