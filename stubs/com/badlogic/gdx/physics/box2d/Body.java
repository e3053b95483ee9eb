// Stand-in for libGDX's Box2D Body: wraps a jbox2d body and keeps the game's user data.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class Body {
    org.jbox2d.dynamics.Body body;
    private Object userData;
    private final Vector2 position = new Vector2();
    private final Vector2 velocity = new Vector2();

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
    }

    public Fixture createFixture(FixtureDef def) {
        org.jbox2d.dynamics.FixtureDef jdef = new org.jbox2d.dynamics.FixtureDef();
        jdef.shape = def.shape.shape;
        jdef.friction = def.friction;
        jdef.density = def.density;
        jdef.isSensor = def.isSensor;
        def.filter.copyTo(jdef.filter);
        org.jbox2d.dynamics.Fixture jfixture = body.createFixture(jdef);
        Fixture fixture = new Fixture(this, jfixture);
        jfixture.setUserData(fixture);
        return fixture;
    }

    public Vector2 getPosition() {
        Vec2 p = body.getPosition();
        return position.set(p.x, p.y);
    }

    public Vector2 getLinearVelocity() {
        Vec2 v = body.getLinearVelocity();
        return velocity.set(v.x, v.y);
    }

    public void setTransform(Vector2 position, float angle) {
        body.setTransform(new Vec2(position.x, position.y), angle);
    }

    public void setLinearVelocity(Vector2 v) {
        setLinearVelocity(v.x, v.y);
    }

    public void setLinearVelocity(float vx, float vy) {
        body.setLinearVelocity(new Vec2(vx, vy));
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
