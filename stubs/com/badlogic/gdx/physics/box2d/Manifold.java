// Stand-in for libGDX's Box2D Manifold: holds the jbox2d manifold passed to preSolve.
package com.badlogic.gdx.physics.box2d;

public class Manifold {
    org.jbox2d.collision.Manifold manifold;

    Manifold() {
    }
}
