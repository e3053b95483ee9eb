// Stand-in for libGDX's Box2D ContactImpulse: holds the jbox2d impulse passed to postSolve.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
    org.jbox2d.callbacks.ContactImpulse impulse;

    ContactImpulse() {
    }
}
