/*
 * Builds one horizontal segment of the course from the Data tables chosen by datacenterid. It
 * makes a static Box2D body whose chain fixtures form the house outline, house sprites drawn on
 * it, and stick, gift and obstacle bodies taken from BodyManager, each paired with a sprite in the
 * dynamic layer. Instances are recycled through a static free list, so the expected order is
 * allocPatterns, then createBodyImages, then any number of transform and synSpriteWithBody calls,
 * then release. Positions in Data are relative to the segment, and transform adds the segment's
 * world x.
 */
package com.zentelio.ninjia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.interfaces.IContext;
import com.zentelio.ninjia.data.Data;
import com.zentelio.ninjia.sprite.BodySprite;
import com.zentelio.ninjia.sprite.GiftSprite;
import com.zentelio.ninjia.sprite.HouseSprite;
import com.zentelio.ninjia.sprite.ObstacleSprite;
import com.zentelio.ninjia.sprite.StickSprite;

import java.util.Random;

public class Patterns
{
	// Sticks left to pass before the next gift is placed; shared across patterns.
	private static int giftNow = 10;
	
	/**
	 * Fixed capacities: a segment holds at most 10 houses, 30 sticks, 30 obstacles and 10 gifts,
	 * so the Data rows for any datacenterid must stay within them.
	 */
	public HouseSprite houseSprite[] = new HouseSprite[10];
	public Body stickBody[] = new Body[30];
	public Body obstacleBody[] = new Body[30];
	public Body giftBody[] = new Body[10];
	public StickSprite stickSprite[] = new StickSprite[30];
	public ObstacleSprite obstacleSprite[] = new ObstacleSprite[30];
	public GiftSprite giftSprite[] = new GiftSprite[10];
	
	/**
	 * Number of live house sprites; createBodyImages briefly uses it as a chain index before
	 * setting it to the house count.
	 */
	public int houseCount = 0;
	private int stickCount = 0;
	private int obstacleCount = 0;
	private int giftCount = 0;
	
	public Body houseBody;
	EdgeShape edgeshape = new EdgeShape();
	public int datacenterid;
	
	/**
	 * Scratch reference that release uses to read each body's sprite ids.
	 */
	BodySprite bodySprite;
	Fixture fixture;
	
	/**
	 * One shape, one fixture definition and one body definition are kept per instance and refilled
	 * for every fixture that createBodyImages adds.
	 */
	public ChainShape chainshape;
	FixtureDef fixturedef;
	BodyDef bodydef;
	
	private Random random;
	
	/**
	 * Holds the vector returned by getPosition while one coordinate is edited and written back.
	 */
	private Vector2 vectorPosition;
	
	public Patterns(int datacenterid) {
		this.datacenterid = datacenterid;
		
		chainshape = new ChainShape();
		fixturedef = new FixtureDef();
		bodydef = new BodyDef();
		
		// Fixtures built from this definition have category OTHER_THINGS and collide only with
		// fixtures whose category is NINJIA_STAND, provided those fixtures' masks also accept
		// OTHER_THINGS.
		fixturedef.filter.categoryBits = Category.OTHER_THINGS;
		fixturedef.filter.maskBits = Category.NINJIA_STAND;
		
		fixturedef.friction = 0;
		fixturedef.density = 0;
		
		random = new Random();
	}
	
	/**
	 * Only rebinds the data row; a pooled instance still needs createBodyImages to rebuild its
	 * bodies and sprites.
	 */
	public void init(int datacenterid)
	{
		this.datacenterid = datacenterid;
	}

	/**
	 * Creates every body and sprite of the segment, with the house body at x 0 and y equal to
	 * scene height minus 3; transform moves it later. When hasStick is false, sticks and gifts
	 * still get bodies but are marked used and hidden.
	 */
	public void createBodyImages(DynamicLayer dynamicLayer, float scale, MyScene gameScene, IContext context, Textures gameItem, boolean hasStick) {
		bodydef.type = BodyDef.BodyType.StaticBody;
		bodydef.position.set(0, gameScene.getHeight() - 3);
		houseBody = gameScene.getWorld().createBody(bodydef);
		
		// Index of the last entry in house_shape; each entry holds the vertices of one chain.
		houseCount = Data.house_shape[datacenterid].length - 1;
		
		// The first chain gets a ghost vertex at (-4, 0), so contacts at its start are smoothed
		// against an imaginary edge outside the segment.
		chainshape.createChain(Data.house_shape[datacenterid][0]);
		chainshape.setPrevVertex(-4, 0);
		fixturedef.shape = chainshape;
		fixture = houseBody.createFixture(fixturedef);
		
		// If the first chain also closes the outline, it gets the end ghost vertex at width + 4,
		// and the count grows so the loop below also builds the last entry. Otherwise the last
		// entry is built here with that ghost vertex and the loop stops before it. With three
		// entries: when flagged, the loop builds 1 and 2; when not flagged, entry 2 is built here
		// and the loop builds 1.
		if(Data.first_same_with_last[datacenterid]){
			((ChainShape)fixture.getShape()).setNextVertex(Data.width[datacenterid] + 4, 0);
			houseCount++;
		}else{
			chainshape.createChain(Data.house_shape[datacenterid][houseCount]);
			chainshape.setNextVertex(Data.width[datacenterid] + 4, 0);
			fixturedef.shape = chainshape;
			houseBody.createFixture(fixturedef);
		}
		
		for(int i = 1; i < houseCount; i++){
			chainshape.createChain(Data.house_shape[datacenterid][i]);
			
			fixturedef.shape = chainshape;
			
			houseBody.createFixture(fixturedef);
		}
		
		// Each houses value packs type * 100 + rx, so 107 is type 1 at rx 7 and 12 is type 0 at rx
		// 12. rx and ry are offsets from the house body, applied in synSpriteWithBody.
		houseCount = Data.houses[datacenterid].length;
		for(int i = 0; i < houseCount; i++){
			houseSprite[i] = HouseSprite.allocImageRectSprite(context);
			houseSprite[i].rx = Data.houses[datacenterid][i] % 100;
			int housetype = Data.houses[datacenterid][i] / 100;
			if(housetype == 0){
				houseSprite[i].setTexture(gameItem.wall_inuse_a);
				houseSprite[i].setWidth(4.05f);
				houseSprite[i].setHeight(3.0f);
				houseSprite[i].ry = 1.5f;
			}
			else if(housetype == 1){
				houseSprite[i].setTexture(gameItem.wall_inuse_b);
				houseSprite[i].setWidth(12);
				houseSprite[i].setHeight(0.6f);
				houseSprite[i].ry = -1.9f;
			}
			dynamicLayer.addSprite(houseSprite[i]);
			houseSprite[i].bodyAttached = houseBody;
		}
		
		houseBody.setUserData(houseSprite[0]);
		
		// sticks holds x, y pairs, so the count is half its length; stick i reads indices 2i and
		// 2i + 1.
		stickCount = Data.sticks[datacenterid].length >> 1;
		
		giftCount = 0;
		
		// A value of -2 keeps both preGift and preGift + 1 below zero, so stick 0 is neither
		// marked used nor treated as following a gift; -1 would mark stick 0 used.
		int preGift = -2;
		for(int i = 0; i < stickCount; i++){
			giftNow--;
			if(giftNow == 0)
			{
				// A gift replaces the pair made of stick i and stick i + 1. It is refused on the
				// first and last stick, right after the previous gift's pair, or when the next
				// stick is more than 1.2 further in x, and giftNow = 1 retries at the next stick.
				// The last-stick test comes before the gap test, so index 2i + 2 is read only when
				// a next stick exists.
				if(i == 0 || i == stickCount - 1 || preGift == i - 1 || (Data.sticks[datacenterid][(i << 1) + 2] - Data.sticks[datacenterid][(i << 1)] > 1.2f)){
					giftNow = 1;
				}else{
					preGift = i;
					
					// Picks one of MAX_GIFT_COUNT types uniformly; each type sets its own texture
					// and an entity type from 300 to 304.
					int type = random.nextInt(GiftSprite.MAX_GIFT_COUNT);
					
					giftSprite[giftCount] = GiftSprite.allocImageRectSprite(context);
					if(type == GiftSprite.GIFT_TYPE_ONE)
					{
						giftSprite[giftCount].setTexture(gameItem.gift_a);
						giftSprite[giftCount].setEntitySpriteType(300);
					}else if(type == GiftSprite.GIFT_TYPE_TWO)
					{
						giftSprite[giftCount].setTexture(gameItem.gift_b);
						giftSprite[giftCount].setEntitySpriteType(301);
					}else if(type == GiftSprite.GIFT_TYPE_THREE)
					{
						giftSprite[giftCount].setTexture(gameItem.gift_c);
						giftSprite[giftCount].setEntitySpriteType(302);
					}else if(type == GiftSprite.GIFT_TYPE_FOUR)
					{
						giftSprite[giftCount].setTexture(gameItem.gift_d);
						giftSprite[giftCount].setEntitySpriteType(303);
					}else if(type == GiftSprite.GIFT_TYPE_FIVE)
					{
						giftSprite[giftCount].setTexture(gameItem.gift_e);
						giftSprite[giftCount].setEntitySpriteType(304);
					}
					
					giftBody[giftCount] = BodyManager.getInstance().allocBody(BodyManager.GIFT_TYPE, giftSprite[giftCount]);
					// The gift sits at the midpoint of sticks i and i + 1: sticks at (3, 1) and
					// (4, 2) put it at (3.5, 1.5).
					giftBody[giftCount].setTransform(Vector2.tmp((Data.sticks[datacenterid][(i << 1)] + Data.sticks[datacenterid][(i << 1) + 2])/2, (Data.sticks[datacenterid][(i << 1) + 1] + Data.sticks[datacenterid][(i << 1) + 3])/2), 0);
					giftSprite[giftCount].setScale(scale);
					// stickInstead records i so that transform can recompute the midpoint later.
					giftSprite[giftCount].stickInstead = i;
					giftSprite[giftCount].bodyAttached = giftBody[giftCount];
					dynamicLayer.addSprite(giftSprite[giftCount]);
					
					giftCount++;
					
					// The next gift attempt comes 18 to 47 sticks later, counted across patterns.
					giftNow = random.nextInt(30) + 18;
				}
			}
			
			
			
			stickSprite[i] = StickSprite.allocImageRectSprite(context);
			stickSprite[i].setTexture(gameItem.stick_a);
			stickSprite[i].setScale(scale);
			stickBody[i] = BodyManager.getInstance().allocBody(BodyManager.STICK_TYPE0, stickSprite[i]);
			stickBody[i].setTransform(Vector2.tmp(Data.sticks[datacenterid][(i << 1)], Data.sticks[datacenterid][(i << 1) + 1]), 0);
			stickSprite[i].bodyAttached = stickBody[i];
			dynamicLayer.addSprite(stickSprite[i]);
			// Both sticks of a gift's pair are marked used, which keeps them hidden in
			// synSpriteWithBody.
			if(preGift == i || preGift + 1 == i){
				stickSprite[i].used = true;
			}
		}
		
		if(!hasStick){
			for(int i = 0; i < stickCount; i++){
				stickSprite[i].used = true;
				stickSprite[i].setVisible(false);
			}
			for(int i = 0; i < giftCount; i++)
			{
				giftSprite[i].used = true;
				giftSprite[i].setVisible(false);
			}
		}
		
		
		// obstacle_type gives one type per obstacle, and obstacle_position gives an x, y pair for
		// each. Types 1 and 2 get bodies but no texture and stay invisible; types 0, 3, 4 and 5
		// get a texture and the scale. Entity types run from 404 to 409.
		obstacleCount = Data.obstacle_type[datacenterid].length;
		for(int i = 0; i < obstacleCount; i++){
			obstacleSprite[i] = ObstacleSprite.allocImageRectSprite(context);
			
			if(Data.obstacle_type[datacenterid][i] == 0)
			{
				obstacleSprite[i].setTexture(gameItem.nail_a);
				obstacleSprite[i].setScale(scale);
				obstacleSprite[i].setEntitySpriteType(404);
				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE0, obstacleSprite[i]);
			}else if(Data.obstacle_type[datacenterid][i] == 1)
			{
				obstacleSprite[i].setVisible(false);
				obstacleSprite[i].setTexture(null);
				obstacleSprite[i].setEntitySpriteType(405);
				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE1, obstacleSprite[i]);
			}else if(Data.obstacle_type[datacenterid][i] == 2)
			{
				obstacleSprite[i].setVisible(false);
				obstacleSprite[i].setTexture(null);
				obstacleSprite[i].setEntitySpriteType(406);
				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE2, obstacleSprite[i]);
			}else if(Data.obstacle_type[datacenterid][i] == 3)
			{
				obstacleSprite[i].setTexture(gameItem.clock_a);
				obstacleSprite[i].setScale(scale);
				obstacleSprite[i].setEntitySpriteType(407);
				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE3, obstacleSprite[i]);
			}else if(Data.obstacle_type[datacenterid][i] == 4)
			{
				obstacleSprite[i].setTexture(gameItem.clock_b);
				obstacleSprite[i].setScale(scale);
				obstacleSprite[i].setEntitySpriteType(408);
				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE4, obstacleSprite[i]);
			}else if(Data.obstacle_type[datacenterid][i] == 5)
			{
				obstacleSprite[i].setTexture(gameItem.trunk_a);
				obstacleSprite[i].setScale(scale);
				obstacleSprite[i].setEntitySpriteType(409);
				obstacleBody[i] = BodyManager.getInstance().allocBody(BodyManager.OBSTACLE_TYPE5, obstacleSprite[i]);
			}
			obstacleBody[i].setTransform(Vector2.tmp(Data.obstacle_position[datacenterid][(i << 1)], Data.obstacle_position[datacenterid][(i << 1) + 1]), 0);
			
			obstacleSprite[i].bodyAttached = obstacleBody[i];
			dynamicLayer.addSprite(obstacleSprite[i]);
		}
	}
	
	/**
	 * Reapplies house textures after a texture reload, with the sizes set at creation.
	 */
	public void changeTexture(Textures gameItem) {
		// Covers only house types 0 and 1, as createBodyImages does; the ry offsets set there are
		// left unchanged.
		for(int i = 0; i < houseCount; i++){
			int housetype = Data.houses[datacenterid][i] / 100;
			if(housetype == 0){
				houseSprite[i].setTexture(gameItem.wall_inuse_a);
				houseSprite[i].setWidth(4.05f);
				houseSprite[i].setHeight(3.0f);
			}
			else if(housetype == 1){
				houseSprite[i].setTexture(gameItem.wall_inuse_b);
				houseSprite[i].setWidth(12);
				houseSprite[i].setHeight(0.6f);
			}
		}
	}
	
	/**
	 * Moves the segment so its origin sits at world x. The house body goes to x, and every stick,
	 * obstacle and gift goes to its Data x plus x: a stick at data x 2.5 with x = 40 lands at
	 * 42.5. Each body keeps its current y, and its angle is set to 0.
	 */
	public void transform(float x)
	{
		vectorPosition = houseBody.getPosition();
		// The vector from getPosition is edited and passed back to setTransform, so only x
		// changes.
		vectorPosition.x = x;
		houseBody.setTransform(vectorPosition, 0);
		for(int i = 0; i < stickCount; i++)
		{
			vectorPosition = stickBody[i].getPosition();
			vectorPosition.x = Data.sticks[datacenterid][(i << 1)] + x;
			stickBody[i].setTransform(vectorPosition, 0);
		}
		for(int i = 0; i < obstacleCount; i++)
		{
			vectorPosition = obstacleBody[i].getPosition();
			vectorPosition.x = Data.obstacle_position[datacenterid][(i << 1)] + x;
			obstacleBody[i].setTransform(vectorPosition, 0);
		}
		
		for(int i = 0; i < giftCount; i++)
		{
			vectorPosition = giftBody[i].getPosition();
			// Gifts have no column of their own in Data, so their x is rebuilt as the midpoint of
			// the two sticks recorded in stickInstead.
			vectorPosition.x = (Data.sticks[datacenterid][(giftSprite[i].stickInstead << 1)] + Data.sticks[datacenterid][(giftSprite[i].stickInstead << 1) + 2])/2 + x;
			giftBody[i].setTransform(vectorPosition, 0);
		}
	}
	
	/**
	 * Copies body positions to sprites and shows only sprites that overlap [leftSide, rightSide].
	 * A sprite at x 10 with width sx 4 spans 8 to 12 and is hidden only if 12 < leftSide or 8 >
	 * rightSide. Sprites marked used stay hidden, and sprites no longer attached to their body are
	 * skipped.
	 */
	public void synSpriteWithBody(float leftSide, float rightSide){
		vectorPosition = houseBody.getPosition();
		for(int i = 0; i < houseCount; i++){
			if(houseSprite[i].bodyAttached == houseBody)
			{
				// House sprites follow the house body plus their own rx and ry offsets.
				houseSprite[i].setPosition(houseSprite[i].rx + vectorPosition.x, houseSprite[i].ry + vectorPosition.y);
		
				if(houseSprite[i].getX() + houseSprite[i].sx / 2 < leftSide || houseSprite[i].getX() - houseSprite[i].sx / 2 > rightSide){
					houseSprite[i].setVisible(false);
				}
				else{
					houseSprite[i].setVisible(true);
				}
			}
		}
		for(int i = 0; i < stickCount; i++){
			if(stickSprite[i].bodyAttached == stickBody[i])
			{
				vectorPosition = stickBody[i].getPosition();
				stickSprite[i].setPosition(vectorPosition.x, vectorPosition.y);
				
				if(stickSprite[i].used || (stickSprite[i].getX() + stickSprite[i].sx / 2 < leftSide || stickSprite[i].getX() - stickSprite[i].sx / 2 > rightSide)){
					stickSprite[i].setVisible(false);
				}
				else{
					stickSprite[i].setVisible(true);
				}
			}
		}
		for(int i = 0; i < obstacleCount; i++){
			if(obstacleBody[i] == obstacleSprite[i].bodyAttached)
			{
				vectorPosition = obstacleBody[i].getPosition();
				obstacleSprite[i].setPosition(vectorPosition.x, vectorPosition.y);
				
				if(obstacleSprite[i].used || (obstacleSprite[i].getX() + obstacleSprite[i].sx / 2 < leftSide || obstacleSprite[i].getX() - obstacleSprite[i].sx / 2 > rightSide)){
					obstacleSprite[i].setVisible(false);
				}
				else{
					obstacleSprite[i].setVisible(true);
				}
			}
		}
		for(int i = 0; i < giftCount; i++)
		{
			if(giftSprite[i].bodyAttached == giftBody[i])
			{
				vectorPosition = giftBody[i].getPosition();
				giftSprite[i].setPosition(vectorPosition.x, vectorPosition.y);
				
				if(giftSprite[i].used || (giftSprite[i].getX() + giftSprite[i].sx / 2 < leftSide || giftSprite[i].getX() - giftSprite[i].sx / 2 > rightSide)){
					giftSprite[i].setVisible(false);
				}
				else{
					giftSprite[i].setVisible(true);
				}
			}
		}
	}
	
	/**
	 * World x of the segment's origin, as last set by transform.
	 */
	public float getX(){
		return houseBody.getPosition().x;
	}
	
	public float getWidth(){
		return Data.width[datacenterid];
	}
	
	/**
	 * Destroys the house body directly in the world and returns stick, obstacle and gift bodies to
	 * BodyManager, using the idi and idj of the BodySprite stored as each body's user data. It
	 * then removes every sprite, zeros the counts and pushes this instance onto the free list. The
	 * instance must not be used again until allocPatterns hands it out and createBodyImages
	 * rebuilds it.
	 */
	public void release(World world){
		houseBody.setUserData(null);
		world.destroyBody(houseBody);
		houseBody = null;
		
		for(int i = 0; i < houseCount; i++){
			houseSprite[i].remove();
			
			houseSprite[i].bodyAttached = null;
			
			houseSprite[i] = null;
		}
		for(int i = 0; i < stickCount; i++){
			bodySprite = (BodySprite)stickBody[i].getUserData();
			stickBody[i].setUserData(null);
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			stickBody[i] = null;
			
			stickSprite[i].remove();
			
			stickSprite[i].bodyAttached = null;
			
			stickSprite[i] = null;
		}
		for(int i = 0; i < obstacleCount; i++){
			bodySprite = (BodySprite)obstacleBody[i].getUserData();
			obstacleBody[i].setUserData(null);
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			obstacleBody[i] = null;
			
			obstacleSprite[i].remove();
			
			obstacleSprite[i].bodyAttached = null;
			
			obstacleSprite[i] = null;
		}
		
		for(int i = 0; i < giftCount; i++)
		{
			bodySprite = (BodySprite)giftBody[i].getUserData();
			giftBody[i].setUserData(null);
			BodyManager.getInstance().destoryBody(bodySprite.idi, bodySprite.idj);
			giftBody[i] = null;
			
			giftSprite[i].bodyAttached = null;
			giftSprite[i].remove();
			giftSprite[i] = null;
		}
		houseCount = 0;
		stickCount = 0;
		giftCount = 0;
		obstacleCount = 0;
		releasePattern(this);
	}
	
	/**
	 * Head of a singly linked free list of released instances, chained through next.
	 */
	static Patterns manager = null;
	Patterns next;
	
	public static Patterns allocPatterns(int datacenterid)
	{
		// Pops the head of the free list if there is one, otherwise constructs a new instance. A
		// reused instance keeps its shape and definitions and only gets a new datacenterid.
		if (manager == null) {
			return new Patterns(datacenterid);
		} else {
			Patterns sa = manager;
			manager = manager.next;
			sa.next = null;
			sa.init(datacenterid);
			return sa;
		}
	}
	
	public static void releasePattern(Patterns rp)
	{
		// Each release pushes one entry, so release should run once per allocation.
		rp.next = manager;
		manager = rp;
	}
}
