/*
 * Holds one shared set of game textures loaded from drawable resources, plus the pair of wall
 * textures chosen for the current scene. getInstance builds the single instance on its first call
 * and keeps the context it was given. loadWalls must run before activeResources or
 * deActiveResources, because those call methods on every texture field and would fail on fields
 * still null. changeToScene only re-points wall_inuse_a and wall_inuse_b at one of the four loaded
 * wall pairs, so before loadWalls it sets them to null.
 */
package com.zentelio.ninjia;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class Textures {
	/**
	 * Wall textures come in four pairs, one per scene, matched by their first letter after the
	 * underscore: aa/ab, ba/bb, ca/cb, da/db.
	 */
	public Texture wall_aa, wall_ab, wall_ba, wall_bb, wall_ca, wall_cb, wall_da,
			wall_db, stick_a, cloud_one, background_one,
			background_two, background_three, background_four, gift_a,
			gift_b, gift_c, gift_d, gift_e, nail_a, clock_a, clock_b, clock_c,
			trunk_a, trunk_b, game_achieve;
	/**
	 * These alias one of the loaded wall pairs rather than holding textures of their own, so they
	 * need no separate activate or deactivate calls.
	 */
	public Texture wall_inuse_a, wall_inuse_b;

	private IContext context;
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static Textures _singleInstance;

	/**
	 * The context argument is used only on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static Textures getInstance(IContext context) {
		if (_singleInstance == null) {
			_singleInstance = new Textures(context);
		}

		return _singleInstance;
	}
	
	private Textures(IContext context) {
		this.context = context;
	}

	public void loadWalls() {
		wall_aa = Texture
				.loadResource(context, R.drawable.wall_aa);
		wall_ab = Texture
				.loadResource(context, R.drawable.wall_ab);
		wall_ba = Texture
				.loadResource(context, R.drawable.wall_ba);
		wall_bb = Texture
				.loadResource(context, R.drawable.wall_bb);
		wall_ca = Texture
				.loadResource(context, R.drawable.wall_ca);
		wall_cb = Texture
				.loadResource(context, R.drawable.wall_cb);
		wall_da = Texture
				.loadResource(context, R.drawable.wall_da);
		wall_db = Texture
				.loadResource(context, R.drawable.wall_db);
		stick_a = Texture
				.loadResource(context, R.drawable.stick);		
		cloud_one = Texture
				.loadResource(context, R.drawable.cloud_one);
		background_one = Texture
				.loadResource(context, R.drawable.background_one);
		background_two = Texture
				.loadResource(context, R.drawable.background_two);
		background_three = Texture
				.loadResource(context, R.drawable.background_three);
		background_four = Texture
				.loadResource(context, R.drawable.background_four);
		gift_a = Texture
				.loadResource(context, R.drawable.gift_a);
		gift_b = Texture
				.loadResource(context, R.drawable.gift_b);
		gift_c = Texture
				.loadResource(context, R.drawable.gift_c);
		gift_d = Texture
				.loadResource(context, R.drawable.gift_d);
		gift_e = Texture
				.loadResource(context, R.drawable.gift_e);
		nail_a = Texture
				.loadResource(context, R.drawable.nail_a);
		clock_a = Texture
				.loadResource(context, R.drawable.clock_a);
		clock_b = Texture
				.loadResource(context, R.drawable.clock_b);
		clock_c = Texture
				.loadResource(context, R.drawable.clock_c);
		trunk_a = Texture
				.loadResource(context, R.drawable.trunk_a);
		trunk_b = Texture
				.loadResource(context, R.drawable.trunk_b);
		game_achieve = Texture
				.loadResource(context, R.drawable.medal);
		
		// Default to the scene 0 pair so the in-use walls are not null right after loading.
		wall_inuse_a = wall_aa;
		wall_inuse_b = wall_ab;
	}

	/**
	 * Values 0, 1 and 2 pick the a, b and c pairs; any other value, negative or large, falls to
	 * the d pair, so changeToScene(7) uses wall_da and wall_db.
	 */
	public void changeToScene(int type) {
		if (type == 0) {
			wall_inuse_a = wall_aa;
			wall_inuse_b = wall_ab;
		} else if (type == 1) {
			wall_inuse_a = wall_ba;
			wall_inuse_b = wall_bb;
		} else if (type == 2) {
			wall_inuse_a = wall_ca;
			wall_inuse_b = wall_cb;
		} else {
			wall_inuse_a = wall_da;
			wall_inuse_b = wall_db;
		}
	}

	/**
	 * Calls active() on the 26 textures set by loadWalls.
	 */
	public void activeResources() {
		wall_aa.active();
		wall_ab.active();
		wall_ba.active();
		wall_bb.active();
		wall_ca.active();
		wall_cb.active();
		wall_da.active();
		wall_db.active();
		stick_a.active();		
		cloud_one.active();
		background_one.active();
		background_two.active();
		background_three.active();
		background_four.active();
		gift_a.active();
		gift_b.active();
		gift_c.active();
		gift_d.active();
		gift_e.active();
		nail_a.active();
		clock_a.active();
		clock_b.active();
		clock_c.active();
		trunk_a.active();
		trunk_b.active();
		game_achieve.active();
	}	
	
	/**
	 * Mirrors activeResources over the same 26 textures, calling onDeactive() instead.
	 */
	public void deActiveResources() {
		wall_aa.onDeactive();
		wall_ab.onDeactive();
		wall_ba.onDeactive();
		wall_bb.onDeactive();
		wall_ca.onDeactive();
		wall_cb.onDeactive();
		wall_da.onDeactive();
		wall_db.onDeactive();
		stick_a.onDeactive();		
		cloud_one.onDeactive();
		background_one.onDeactive();
		background_two.onDeactive();
		background_three.onDeactive();
		background_four.onDeactive();
		gift_a.onDeactive();
		gift_b.onDeactive();
		gift_c.onDeactive();
		gift_d.onDeactive();
		gift_e.onDeactive();
		nail_a.onDeactive();
		clock_a.onDeactive();
		clock_b.onDeactive();
		clock_c.onDeactive();
		trunk_a.onDeactive();
		trunk_b.onDeactive();
		game_achieve.onDeactive();
	}
}
