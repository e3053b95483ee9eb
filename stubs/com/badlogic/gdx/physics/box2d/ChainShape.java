// Stand-in for libGDX's Box2D ChainShape: wraps a jbox2d chain, made afresh by each createChain.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class ChainShape extends Shape {
    public ChainShape() {
        super(new org.jbox2d.collision.shapes.ChainShape());
    }

    ChainShape(org.jbox2d.collision.shapes.ChainShape shape) {
        super(shape);
    }

    public void createChain(Vector2[] vertices) {
        Vec2[] v = new Vec2[vertices.length];
        for (int i = 0; i < vertices.length; i++) {
            v[i] = new Vec2(vertices[i].x, vertices[i].y);
        }
        org.jbox2d.collision.shapes.ChainShape chain = new org.jbox2d.collision.shapes.ChainShape();
        chain.createChain(v, v.length);
        shape = chain;
    }

    public void setPrevVertex(float x, float y) {
        ((org.jbox2d.collision.shapes.ChainShape) shape).setPrevVertex(new Vec2(x, y));
    }

    public void setNextVertex(float x, float y) {
        ((org.jbox2d.collision.shapes.ChainShape) shape).setNextVertex(new Vec2(x, y));
    }
}
