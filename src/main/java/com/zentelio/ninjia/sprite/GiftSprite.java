/*
 * Pooled body sprite for gifts. A static singly linked free list threaded through next is shared
 * by all instances: allocImageRectSprite pops and reinitialises a sprite or creates a new one, and
 * release moves the sprite to x -10000, detaches it from its layer, marks it used and pushes it
 * back. One integer packs both types, with the entity type in the hundreds and the sprite type in
 * the remainder.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.Entity;

public class GiftSprite extends BodySprite implements Entity {
    public int stickInstead;
    public static final int GIFT_TYPE_ONE = 0;
    public static final int GIFT_TYPE_TWO = 1;
    public static final int GIFT_TYPE_THREE = 2;
    public static final int GIFT_TYPE_FOUR = 3;
    public static final int GIFT_TYPE_FIVE = 4;
    public static final int MAX_GIFT_COUNT = 5;
    /**
     * Field initialisers run after the BodySprite constructor's call to init, so a newly
     * constructed sprite ends with 3 here (entity 0, sprite 3), while a reused one is reset to -1
     * by init.
     */
    public int mEntitySpriteType = 3;

    /**
     * Head of the free list; null means a new sprite must be created.
     */
    static GiftSprite pool = null;
    public GiftSprite next;
    public boolean used = false;

    public GiftSprite(IContext context) {
        super(context);
    }

    public GiftSprite(IContext context, Texture texture) {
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
        layer = null;
        setPosition(-10000, 0);
        // used marks a sprite sitting in the pool; init clears it when the sprite is handed out
        // again.
        used = true;
        releaseSprite(this);
    }

    public static GiftSprite allocImageRectSprite(IContext context) {
        if (pool == null)
            return new GiftSprite(context);
        else {
            GiftSprite s = pool;
            pool = s.next;
            // Unlinks the popped sprite so it holds no reference into the remaining pool.
            s.next = null;
            s.init();
            return s;
        }
    }

    public static void releaseSprite(GiftSprite s) {
        s.next = pool;
        pool = s;
    }

    // entity type is encoded in the hundreds, sprite type in the remainder
    @Override
    public int getEntityType() {
        // For 205 this gives entity 2 and sprite 5; for the reset value -1, integer division
        // truncates toward zero, so entity 0 and sprite -1.
        return mEntitySpriteType / 100;
    }

    @Override
    public int getSpriteType() {
        return mEntitySpriteType % 100;
    }



}
