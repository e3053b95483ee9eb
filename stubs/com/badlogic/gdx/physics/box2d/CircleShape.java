// Stand-in for libGDX's Box2D CircleShape: wraps a jbox2d circle with radius and local centre.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class CircleShape extends Shape {
    public CircleShape() {
        super(new org.jbox2d.collision.shapes.CircleShape());
    }

    CircleShape(org.jbox2d.collision.shapes.CircleShape shape) {
        super(shape);
    }

    public void setRadius(float radius) {
        shape.m_radius = radius;
    }

    public void setPosition(Vector2 position) {
        ((org.jbox2d.collision.shapes.CircleShape) shape).m_p.set(position.x, position.y);
    }
}
