/*
 * Pooled body sprite for obstacles that reuses instances through a static singly linked free list
 * shared by all instances and threaded through next. allocImageRectSprite pops and reinitialises
 * one or creates a new one, and release moves it to x -10000, detaches its layer and pushes it
 * back. One integer packs the entity type in the hundreds and the sprite type in the remainder.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class ObstacleSprite extends BodySprite implements Entity {
    public static final int OBSTACLE_COUNT = 3;

    /**
     * -1 decodes to entity 0 and sprite -1, the same value init resets to.
     */
    protected int mEntitySpriteType = -1;

    static ObstacleSprite pool = null;
    public ObstacleSprite next;
    public boolean used = false;

    public ObstacleSprite(IContext context) {
        super(context);
    }

    public ObstacleSprite(IContext context, Texture texture) {
        super(context, texture);
    }

    public void init() {
        super.init();
        bDead = false;
        visible = true;
        used = false;
        mEntitySpriteType = -1;
    }

    public void setEntitySpriteType(int t) {
        mEntitySpriteType = t;
    }

    public void release() {
        // Parks the sprite far off to the left before it joins the pool; unlike init, this leaves
        // used unchanged.
        setPosition(-10000, 0);
        layer = null;
        releaseSprite(this);
    }

    public static ObstacleSprite allocImageRectSprite(IContext context) {
        if (pool == null)
            return new ObstacleSprite(context);
        else {
            ObstacleSprite s = pool;
            // Pops the head of the free list; init then clears the flags and the BodySprite state.
            pool = s.next;
            s.next = null;
            s.init();
            return s;
        }
    }

    public static void releaseSprite(ObstacleSprite s) {
        s.next = pool;
        pool = s;
    }

    // entity type is encoded in the hundreds, sprite type in the remainder
    @Override
    public int getEntityType() {
        // For 102 this gives entity 1 and sprite 2.
        return mEntitySpriteType / 100;
    }

    @Override
    public int getSpriteType() {
        return mEntitySpriteType % 100;
    }

}
