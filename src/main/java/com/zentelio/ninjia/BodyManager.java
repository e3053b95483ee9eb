/*
 * Pools static Box2D bodies per object type so sprites can reuse them instead of creating new ones
 * each time. init must run first with the world; getInstance throws until then. For each type,
 * slots below count hold live bodies and later slots keep recycled ones, which allocBody hands out
 * again before it creates anything new. Every body uses one shared BodyDef and FixtureDef, and its
 * collision filter makes these fixtures collide only with the ninja's category.
 */
package com.zentelio.ninjia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zentelio.ninjia.sprite.BodySprite;

public class BodyManager {
	public static final int HOUSE_TYPE0 = 0;
	public static final int HOUSE_TYPE1 = 1;
	public static final int STICK_TYPE0 = 2;
	public static final int GIFT_TYPE = 3;
	public static final int OBSTACLE_TYPE0 = 4;
	public static final int OBSTACLE_TYPE1 = 5;
	public static final int OBSTACLE_TYPE2 = 6;
	public static final int OBSTACLE_TYPE3 = 7;
	public static final int OBSTACLE_TYPE4 = 8;
	public static final int OBSTACLE_TYPE5 = 9;
	private static final int MAX_COUNT = 12;
	private static BodyManager _singleInstance = null;
	private Body[][] bodyPool = new Body[MAX_COUNT][];
	
	/**
	 * Per-type pool capacity indexed by the type constants; allocating past a type's capacity
	 * overflows its array.
	 */
	private int[] maxCount = { 200,100,	350,100,200,200,100,100,100,100,100,100 };
	private int[] count = new int[MAX_COUNT];
	
	private BodyDef bodydef  = null;
	private PolygonShape polygonshape   = null;
	private EdgeShape edgeshape  = null;
	private FixtureDef fixturedef  = null;
	private Body tempUse;
	private World world;
	private Vector2 edgeStart = new Vector2();
	private Vector2 edgeEnd = new Vector2();

	private BodyManager(World world) {
		this.world = world;
		for (int i = 0; i < MAX_COUNT; i++) {
			bodyPool[i] = new Body[maxCount[i]];
			count[i] = 0;
		}

		// body类型都是一样的有需要也可在alloc()里面设置body类型
		bodydef = new BodyDef();
		bodydef.type = BodyDef.BodyType.StaticBody;
		polygonshape = new PolygonShape();
		edgeshape= new EdgeShape();
		fixturedef= new FixtureDef();
		fixturedef.density=0.0f;
		fixturedef.friction=0.0f;
		fixturedef.filter.categoryBits=Category.OTHER_THINGS;
		fixturedef.filter.maskBits=Category.NINJIA_STAND;
		fixturedef.shape=polygonshape;
	}

	public static void init(World world) {
		if (_singleInstance == null)
			_singleInstance = new BodyManager(world);
		// A later call keeps the existing pool but makes new bodies in the given world.
		_singleInstance.world = world;
	}

	public static BodyManager getInstance() {
		if (_singleInstance == null)
			throw new IllegalAccessError("Manager not initilized ");
		else
			return _singleInstance;
	}
	
	
	public Body allocBody(int i, BodySprite bodySprite) {
		if (i < 0 || i > bodyPool.length)
			throw new IllegalArgumentException("alloc index error");
		Body body = bodyPool[i][count[i]];
		if (body == null) {// create a new body only when the pool slot is empty
			// The shared fixture definition is reset to solid here and reshaped by the switch,
			// because every new body reuses the same definition and shape objects.
			fixturedef.isSensor=false;
			switch (i) {
			case HOUSE_TYPE0:
				
				edgeStart.set(-2f, -1.5f);
				edgeEnd.set(2f, -1.5f);
				edgeshape.set(edgeStart, edgeEnd);
				fixturedef.shape=edgeshape;
				break;
			
			case HOUSE_TYPE1:
				edgeStart.set(-6f, -0.4f);
				edgeEnd.set(6f, -0.4f);
				edgeshape.set(edgeStart, edgeEnd);
				fixturedef.shape=edgeshape;
				break;
			case STICK_TYPE0:
				// Sticks and gifts are sensors, so contacts are reported but do not block
				// movement.
				fixturedef.isSensor=true;
				polygonshape.setAsBox(0.22f, 0.55f);
				fixturedef.shape=polygonshape;
				break;
			case GIFT_TYPE:
				fixturedef.isSensor=true;
				polygonshape.setAsBox(0.5f, 0.5f);
				fixturedef.shape=polygonshape;
				break;	
			case OBSTACLE_TYPE1:
				polygonshape.setAsBox(0.5f,0.5f);
				fixturedef.shape=polygonshape;
				break;
			case OBSTACLE_TYPE4:
				polygonshape.setAsBox(1.4f, 3.65f);
				fixturedef.shape=polygonshape;
				break;
			case OBSTACLE_TYPE3:
				polygonshape.setAsBox(1.9f, 3.65f);
				fixturedef.shape=polygonshape;
				break;
			case OBSTACLE_TYPE2:
				edgeStart.set(-6f, -0.4f);
				edgeEnd.set(6f, -0.4f);
				edgeshape.set(edgeStart, edgeEnd);
				fixturedef.shape=edgeshape;
				break;	
			case OBSTACLE_TYPE0:
				polygonshape.setAsBox(1.2f,0.5f);
				fixturedef.shape=polygonshape;
				break;
			case OBSTACLE_TYPE5:
				polygonshape.setAsBox(0.5f,0.7f);
				fixturedef.shape=polygonshape;
				break;
			}
			body = world.createBody(bodydef);
			body.createFixture(fixturedef);
		}
		// idi and idj record the pool slot on the sprite, which destoryBody needs to release it.
		bodySprite.idi = i;
		bodySprite.idj = count[i];
		bodyPool[i][count[i]] = body;
		body.setUserData(bodySprite);
		count[i]++;
		return body;

	}
	// 回收
	public void destoryBody(int i, int j) {
		if (i < 0 || i > bodyPool.length)
			throw new IllegalArgumentException("destory index error");
		tempUse = bodyPool[i][j];
		// A released body stays in the world but is moved far off to x = -10000 and loses its
		// sprite link.
		tempUse.setTransform(Vector2.tmp(-10000, 0f) , 0f);
		tempUse.setUserData(null);
		count[i]--;
		// Swaps the freed body with the last live one so live bodies stay packed below count; e.g.
		// with count 5, freeing slot 1 moves slot 4 into slot 1 and updates that sprite's idj to
		// 1.
		if (j != count[i]) {
			bodyPool[i][j] = bodyPool[i][count[i]];
			bodyPool[i][count[i]] = tempUse;
			((BodySprite) (bodyPool[i][j].getUserData())).idj = j;
		}
	}
	
	/**
	 * Clears every pool reference and count, so the next allocation of each type creates a fresh
	 * body; it does not call world.destroyBody.
	 */
	public void destory()
	{
		for(int i=0;i<MAX_COUNT; i++ )
		{
			for(int j=bodyPool[i].length-1;j>=0;j--)
			{
				bodyPool[i][j]=null;
			}
			count[i]=0;
		}
	}
}
