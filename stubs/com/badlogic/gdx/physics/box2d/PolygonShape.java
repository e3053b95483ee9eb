// Stand-in for libGDX's Box2D PolygonShape: wraps a jbox2d polygon, used here as a box.
package com.badlogic.gdx.physics.box2d;

public class PolygonShape extends Shape {
    public PolygonShape() {
        super(new org.jbox2d.collision.shapes.PolygonShape());
    }

    PolygonShape(org.jbox2d.collision.shapes.PolygonShape shape) {
        super(shape);
    }

    public void setAsBox(float hx, float hy) {
        ((org.jbox2d.collision.shapes.PolygonShape) shape).setAsBox(hx, hy);
    }
}
