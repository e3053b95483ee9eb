// Stand-in for libGDX's Box2D World: a thin wrapper that runs the simulation on jbox2d.
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class World {
    final org.jbox2d.dynamics.World world;
    private final Adapter adapter = new Adapter();
    private ContactListener listener;

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef jdef = new org.jbox2d.dynamics.BodyDef();
        jdef.type = def.type.jtype;
        jdef.position.set(def.position.x, def.position.y);
        jdef.angle = def.angle;
        jdef.fixedRotation = def.fixedRotation;
        org.jbox2d.dynamics.Body jbody = world.createBody(jdef);
        Body body = new Body(jbody);
        jbody.setUserData(body);
        return body;
    }

    public void destroyBody(Body body) {
        if (body.body == null || world.isLocked()) {
            return;
        }
        world.destroyBody(body.body);
        body.body.setUserData(null);
        body.body = null;
    }

    public Iterator<Body> getBodies() {
        ArrayList<Body> list = new ArrayList<Body>(world.getBodyCount());
        for (org.jbox2d.dynamics.Body b = world.getBodyList(); b != null; b = b.getNext()) {
            list.add((Body) b.getUserData());
        }
        return list.iterator();
    }

    public int getBodyCount() {
        return world.getBodyCount();
    }

    public void setGravity(Vector2 gravity) {
        world.setGravity(new Vec2(gravity.x, gravity.y));
    }

    public void setContactListener(ContactListener listener) {
        this.listener = listener;
        world.setContactListener(listener == null ? null : adapter);
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    private class Adapter implements org.jbox2d.callbacks.ContactListener {
        private final Contact contact = new Contact();
        private final Manifold manifold = new Manifold();
        private final ContactImpulse impulse = new ContactImpulse();

        public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
            contact.contact = c;
            listener.beginContact(contact);
        }

        public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
            contact.contact = c;
            listener.endContact(contact);
        }

        public void preSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.collision.Manifold m) {
            contact.contact = c;
            manifold.manifold = m;
            listener.preSolve(contact, manifold);
        }

        public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse i) {
            contact.contact = c;
            impulse.impulse = i;
            listener.postSolve(contact, impulse);
        }
    }
}
