/*
 * Reacts to Box2D contact starts between the ninja and another tagged body, turning each kind of
 * contact into a call on the scene: scoring on sticks, landing on house tops, hitting obstacles,
 * collecting gifts and reaching the visible game-over marker. The bodies carry Entity objects as
 * user data, and the ninja may be either fixture, so the two branches mirror each other. Sticks
 * and gifts are marked used so that repeated contacts score or award them once. The end, pre-solve
 * and post-solve callbacks do nothing.
 */
package com.zentelio.ninjia;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.doodlemobile.basket.game2d.Sprite;
import com.zentelio.ninjia.sprite.GiftSprite;
import com.zentelio.ninjia.sprite.ObstacleSprite;
import com.zentelio.ninjia.sprite.StickSprite;

public class MyContactListener implements ContactListener{
	private MyScene mGameScene;
	
	/**
	 * Hold the bodies and types of the latest contact; they are overwritten on each call and read
	 * only inside beginContact.
	 */
	Body bodya;
	Body bodyb;
	Entity entitya;
	Entity entityb;
	int a_type;
	int b_type;
	
	public MyContactListener(MyScene worldScene) {
		mGameScene = worldScene;
	}

	@Override
	public void beginContact(Contact contact) {
		//将碰撞的两个刚体保存起来，方便后续取出userdata所定义的实体角色
		bodya = contact.getFixtureA().getBody();
		bodyb = contact.getFixtureB().getBody();
		// Contacts with a missing body or missing user data are ignored; any user data present
		// must be an Entity, or the cast throws.
		if (bodya!=null && bodyb!=null){
			entitya = (Entity) bodya.getUserData();
			entityb = (Entity) bodyb.getUserData();
			if(entitya!=null && entityb!=null){
				a_type = entitya.getEntityType();
				b_type = entityb.getEntityType();
				// When both bodies are the ninja, this branch is taken and none of its cases
				// match, so nothing happens; contacts with no ninja do nothing.
				if (a_type==Entity.NINJIA){ //a为忍者
					Log.w("Collision","-----------------------this is wild ");
					if (b_type==Entity.STICK){
						StickSprite stick=(StickSprite) entityb;
						// The used flag makes each stick score one point and spawn one particle
						// burst, even when the ninja touches it again.
						if(!stick.used) {
							stick.used=true;
							mGameScene.addScore(1);
							mGameScene.addParticle(bodyb.getPosition().x, bodyb.getPosition().y);
						}
					} else if(b_type==Entity.HOUSE){
						mGameScene.hitHouseTop();
					} else if(b_type==Entity.OBSTACLE){
						mGameScene.hitObstacle(((ObstacleSprite)entityb).getSpriteType());
					} else if(b_type==Entity.GIFT) {	
						GiftSprite gift=(GiftSprite) entityb;
						if(!gift.used) {
							gift.used=true;
							mGameScene.getGift(gift.getSpriteType(), bodyb.getPosition().x, bodyb.getPosition().y);
						}
					} else if(b_type==Entity.GAMEOVER) {
						Sprite marker=(Sprite)entityb;
						// A hidden marker is ignored, so the game-over achievement fires only
						// while the marker is visible.
						if(marker.isVisible()){
							mGameScene.hitGameOverAchieve();
						}
					}
				} else if (b_type==Entity.NINJIA) {
					if(a_type==Entity.STICK){
						StickSprite stick=(StickSprite) entitya;
						if(!stick.used) {
							stick.used=true;
							mGameScene.addScore(1);
							mGameScene.addParticle(bodya.getPosition().x, bodya.getPosition().y);
						}
					} else if(a_type==Entity.HOUSE){
						mGameScene.hitHouseTop();
					} else if(a_type==Entity.OBSTACLE){
						mGameScene.hitObstacle(((ObstacleSprite)entitya).getSpriteType());
					} else if(a_type==Entity.GIFT) {
						GiftSprite gift=(GiftSprite) entitya;
						if(!gift.used) {
						gift.used=true;
						mGameScene.getGift(gift.getSpriteType(), bodya.getPosition().x, bodya.getPosition().y);
						}
					} else if(a_type==Entity.GAMEOVER) {
						Sprite marker=(Sprite)entitya;
						if(marker.isVisible()){
							mGameScene.hitGameOverAchieve();
						}
					}		
				}
			}
		}
	}
	
	

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

}
