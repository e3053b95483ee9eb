/*
 * Builds and tears down one level segment made of houses, sticks, obstacles and up to two gifts.
 * Each item is a sprite added to a DynamicLayer, paired with a physics body from BodyManager.
 * Patterns are recycled through a static free list: allocPattern reuses a released one via init or
 * constructs a new one, and createBodyImages then turns the stored layout arrays into bodies and
 * sprites. transformX slides everything horizontally from stored base x values. release destroys
 * the bodies, removes the sprites and pushes the pattern back onto the list.
 */
package com.zentelio.ninjia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.sprite.BodySprite;
import com.zentelio.ninjia.sprite.GiftSprite;
import com.zentelio.ninjia.sprite.HouseSprite;
import com.zentelio.ninjia.sprite.ObstacleSprite;
import com.zentelio.ninjia.sprite.StickSprite;

import java.util.Random;

public class Pattern {
	/**
	 * Fixed capacities: the layout arrays passed in must not hold more than 10 houses, 30 sticks
	 * or 30 obstacles.
	 */
	public Body[] houseBody = new Body[10];
	public Body[] stickBody = new Body[30];
	public Body[] obstacleBody = new Body[30];
	public Body[] giftBody = new Body[10];

	public HouseSprite[] houseSprite = new HouseSprite[10];
	public StickSprite[] stickSprite = new StickSprite[30];
	public ObstacleSprite[] obstacleSprite = new ObstacleSprite[30];
	public GiftSprite[] giftSprite = new GiftSprite[10];

	public int houseCount = 0;
	private int stickCount = 0;
	private int obstacleCount = 0;
	/**
	 * Index of the stick that starts each gift gap, or -1 when that gift slot is unused. A gift
	 * sits between stick i and stick i+1.
	 */
	private int[] gifts = new int[2];
	private Random random;
	/**
	 * Each entry packs a type and an x position as type*100 + x.
	 */
	public int[] houses;
	public float[] house_offset;
    /**
     * Flat x,y pairs, one pair per stick. obstacle_position uses the same layout.
     */
    public float[] sticks;
    public int[] obstacle_type;
    public float[] obstacle_position;
    public float width;
    private BodySprite bodySprite;
    
    /**
     * Link in the static free list headed by `manager`.
     */
    public Pattern next;
    public Pattern(){
    }
    public Pattern(int[] houses, float[] sticks, int[] obstacle_type,
			float[] obstacle_position, float width) {
    	this.houses = houses;
    	this.sticks = sticks;
    	this.obstacle_type = obstacle_type;
    	this.obstacle_position = obstacle_position;
    	this.width = width;
    	random = new Random();
    }
    
    public void init(int[] houses, float[] sticks, int[] obstacle_type,
			float[] obstacle_position, float width) {
    	this.houses = houses;
    	this.sticks = sticks;
    	this.obstacle_type = obstacle_type;
    	this.obstacle_position = obstacle_position;
    	this.width = width;
    	// Gift slots are reset because a recycled pattern still holds the previous segment's gift
    	// indices.
    	gifts[0] = gifts[1] = -1;
    }
    
	public void createBodyImages(DynamicLayer dynamicLayer,float scale, MyScene gameScene,IContext context,Textures gameItem) {
		houseCount = houses.length;
		house_offset = new float[houseCount];
		// Houses are placed relative to the scene's bottom. A type-1 house sits a further 3.4
		// units lower.
		float xheight = gameScene.getHeight() - 1.5f;
		// house
		for (int i = 0; i < houseCount; i++) {
			// Example: 112 gives type 1 at x = 12. Only types 0 and 1 get a texture, size and body
			// here.
			int housetype = houses[i] / 100;
			int houseposi = houses[i] % 100;
			houseSprite[i] = HouseSprite.allocImageRectSprite(context);
			if (housetype == 0) {
				houseSprite[i].setTexture(gameItem.wall_inuse_a);
				houseSprite[i].setWidth(4.05f);
				houseSprite[i].setHeight(3);
				houseBody[i] = BodyManager.getInstance().allocBody(BodyManager.HOUSE_TYPE0, houseSprite[i]);
				houseBody[i].setTransform(
						Vector2.tmp(houseposi, xheight), 0);
			} else if (housetype == 1) {
				houseSprite[i].setTexture(gameItem.wall_inuse_b);
				houseSprite[i].setWidth(12f);
				houseSprite[i].setHeight(0.8f);
				houseBody[i] = BodyManager.getInstance().allocBody(BodyManager.HOUSE_TYPE1, houseSprite[i]);
				houseBody[i].setTransform(
						Vector2.tmp(houseposi, xheight - 3.4f), 0);
			}
			dynamicLayer.addSprite(houseSprite[i]);
			house_offset[i] = houseposi;
		}
		// stick
		stickCount = sticks.length >> 1;
		this.randomGifts(stickCount - 1);
		for (int i = 0; i < stickCount; i++) {
			stickSprite[i] = StickSprite.allocImageRectSprite(context);
			stickSprite[i].setTexture(gameItem.stick_a);
			stickSprite[i].setScale(scale);

			stickBody[i] = BodyManager.getInstance().allocBody(BodyManager.STICK_TYPE0, stickSprite[i]);
			stickBody[i].setTransform(
					Vector2.tmp(sticks[i << 1],
							sticks[(i << 1) + 1]), 0);

			dynamicLayer.addSprite(stickSprite[i]);
			// A stick whose index was chosen in randomGifts also gets a gift in the matching slot,
			// with a random gift type choosing its texture and entity type.
			if (gifts[0] == i || gifts[1] == i) {
				int slot;
				if (gifts[0] == i) {
					slot = 0;
				} else {
					slot = 1;
				}
				int type = random.nextInt(GiftSprite.MAX_GIFT_COUNT);
				giftSprite[slot] = GiftSprite.allocImageRectSprite(context);
				if (type == GiftSprite.GIFT_TYPE_ONE) {
					giftSprite[slot].setTexture(gameItem.gift_a);
					giftSprite[slot].setEntitySpriteType(300);
				} else if (type == GiftSprite.GIFT_TYPE_TWO) {
					giftSprite[slot].setTexture(gameItem.gift_b);
					giftSprite[slot].setEntitySpriteType(301);
				} else if (type == GiftSprite.GIFT_TYPE_THREE) {
					giftSprite[slot].setTexture(gameItem.gift_c);
					giftSprite[slot].setEntitySpriteType(302);
				} else if (type == GiftSprite.GIFT_TYPE_FOUR) {
					giftSprite[slot].setTexture(gameItem.gift_d);
					giftSprite[slot].setEntitySpriteType(303);
				} else if (type == GiftSprite.GIFT_TYPE_FIVE) {
					giftSprite[slot].setTexture(gameItem.gift_e);
					giftSprite[slot].setEntitySpriteType(304);
				}

				giftBody[slot] = BodyManager.getInstance().allocBody(BodyManager.GIFT_TYPE, giftSprite[slot]);
				// The gift is centred at the midpoint between this stick and the next one. This is
				// why gift indices must stay below stickCount-1.
				giftBody[slot].setTransform(Vector2.tmp((sticks[i << 1] + sticks[(i << 1) + 2]) / 2,
						(sticks[(i << 1) + 1] + sticks[(i << 1) + 3]) / 2), 0);
				
				giftSprite[slot].setScale(scale);
				dynamicLayer.addSprite(giftSprite[slot]);
			}
		}
		// Both sticks bounding a gift gap are hidden, but their bodies are kept.
		if (gifts[0] != -1) {
			stickSprite[gifts[0]].setVisible(false);
			stickSprite[gifts[0] + 1].setVisible(false);
		}
		if (gifts[1] != -1) {
			stickSprite[gifts[1]].setVisible(false);
			stickSprite[gifts[1] + 1].setVisible(false);
		}

		obstacleCount = obstacle_type.length;
		for (int i = 0; i < obstacleCount; i++) {
			if (obstacle_type[i] == 0) {
				obstacleSprite[i] = ObstacleSprite.allocImageRectSprite(context);
				obstacleSprite[i].setTexture(gameItem.nail_a);
				obstacleSprite[i].setScale(scale);
				obstacleSprite[i].setEntitySpriteType(404);

				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE0, obstacleSprite[i]);
			} else if (obstacle_type[i] == 1) {
				obstacleSprite[i] = ObstacleSprite.allocImageRectSprite(context);
				obstacleSprite[i].setVisible(false);
				obstacleSprite[i].setEntitySpriteType(405);

				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE1, obstacleSprite[i]);
			} else if (obstacle_type[i] == 2) {
				obstacleSprite[i] = ObstacleSprite.allocImageRectSprite(context);
				obstacleSprite[i].setVisible(false);
				obstacleSprite[i].setEntitySpriteType(406);

				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE2, obstacleSprite[i]);

			}
			// Obstacle type picks the body kind. Types 1 and 2 are invisible sprites that only
			// carry a body and an entity type.
			obstacleBody[i].setTransform(Vector2.tmp(
					obstacle_position[i << 1],
					obstacle_position[(i << 1) + 1]), 0);
			dynamicLayer.addSprite(obstacleSprite[i]);
		}
	}

	/**
	 * Each slot independently gets a gift with probability 1/count, at a uniformly random gap in
	 * 0..count-1. If both land on the same gap, the second is dropped, so at most one gift ever
	 * occupies a gap.
	 */
	private void randomGifts(int count) {
		gifts[0] = gifts[1] = -1;

		// no room for a gift between two sticks
		if(count<=0) return;

		if (random.nextInt(count) == 0)
			gifts[0] = random.nextInt(count);
		if (random.nextInt(count) == 0)
			gifts[1] = random.nextInt(count);
		if (gifts[1] == gifts[0])
			gifts[1] = -1;
	}

	/**
	 * Sets each body's x to its stored base x plus `x`, so repeated calls do not accumulate. Only
	 * x changes; y is taken from the body's current position.
	 */
	public void transformX(float x) {

		for (int i = 0; i < houseCount; i++) {
			Vector2 temp = houseBody[i].getPosition();
			temp.x = house_offset[i] + x;
			houseBody[i].setTransform(temp, 0);
		}
		for (int i = 0; i < stickCount; i++) {
			Vector2 temp = stickBody[i].getPosition();
			temp.x = sticks[i << 1] + x;
			stickBody[i].setTransform(temp, 0);
		}
		for (int i = 0; i < obstacleCount; i++) {
			Vector2 temp = obstacleBody[i].getPosition();
			temp.x = obstacle_position[i << 1] + x;
			obstacleBody[i].setTransform(temp, 0);
		}
		// Gift x is recomputed as the midpoint of its two sticks, because no base value is stored
		// for gifts.
		if (gifts[0] != -1) {
			Vector2 temp = giftBody[0].getPosition();
			temp.x = (sticks[gifts[0] << 1] + sticks[(gifts[0] << 1) + 2])
					/ 2 + x;
			giftBody[0].setTransform(temp, 0);
		}
		if (gifts[1] != -1) {
			Vector2 temp = giftBody[1].getPosition();
			temp.x = (sticks[gifts[1] << 1] + sticks[(gifts[1] << 1) + 2])
					/ 2 + x;
			giftBody[1].setTransform(temp, 0);
		}

	}

	public float getWidth(){
		return width;
	}
	
	/**
	 * Left reference point of the segment: the first house body's x, minus 2.
	 */
	public float getX(){
		if(houseBody.length>0){
			return houseBody[0].getPosition().x-2f;
		}else{
			return 0;
		}
	}
	
	/**
	 * Each body's sprite (its user data) carries the idi/idj pair that BodyManager needs to
	 * destroy it. The count fields from createBodyImages decide how many entries are torn down, so
	 * this must follow that call.
	 */
	public void release(World world){
		for(int i=0;i<houseCount;i++){
			bodySprite = (BodySprite)houseBody[i].getUserData();
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			houseBody[i] = null;
			houseSprite[i].remove();
		}
		for(int i=0;i<stickCount;i++){
			bodySprite = (BodySprite)stickBody[i].getUserData();
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			stickBody[i] = null;
			stickSprite[i].remove();
		}
		for(int i=0;i<obstacleCount;i++){
			bodySprite = (BodySprite)obstacleBody[i].getUserData();
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			obstacleBody[i] = null;
			obstacleSprite[i].remove();
		}
		if(gifts[0]!=-1){
			bodySprite = (BodySprite)giftBody[0].getUserData();
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			giftBody[0] = null;
			giftSprite[0].remove();
		}
		if(gifts[1]!=-1){
			bodySprite = (BodySprite)giftBody[1].getUserData();
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			giftBody[1] = null;
			giftSprite[1].remove();
		}
		// Must come last: once on the free list, the pattern can be handed out and re-initialised
		// by allocPattern.
		releasePattern(this);//回收
	}
	
	/**
	 * Head of the singly linked free list of released patterns, shared by all instances.
	 */
	static Pattern manager = null;
	public static Pattern allocPattern(int[] houses, float[] sticks, int[] obstacle_type,
			float[] obstacle_position, float width) {
		if(manager==null){
			return new Pattern(houses,sticks,obstacle_type,obstacle_position,width);
		}else{
			// Pops the head of the free list and unlinks it before re-initialising it with the new
			// layout.
			Pattern  ret = manager;
			manager = manager.next;
			ret.next = null;
			ret.init(houses,sticks,obstacle_type,obstacle_position,width);
			return ret;
		}
	}
	
	public static void releasePattern(Pattern rp){
		rp.next = manager;
		manager = rp;
	}
}
