// Stand-in for libGDX's Box2D Shape: base of the wrappers around jbox2d shapes.
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
    org.jbox2d.collision.shapes.Shape shape;

    Shape(org.jbox2d.collision.shapes.Shape shape) {
        this.shape = shape;
    }

    static Shape wrap(org.jbox2d.collision.shapes.Shape s) {
        if (s instanceof org.jbox2d.collision.shapes.ChainShape) {
            return new ChainShape((org.jbox2d.collision.shapes.ChainShape) s);
        } else if (s instanceof org.jbox2d.collision.shapes.CircleShape) {
            return new CircleShape((org.jbox2d.collision.shapes.CircleShape) s);
        } else if (s instanceof org.jbox2d.collision.shapes.EdgeShape) {
            return new EdgeShape((org.jbox2d.collision.shapes.EdgeShape) s);
        }
        return new PolygonShape((org.jbox2d.collision.shapes.PolygonShape) s);
    }

    /**
     * Does nothing in this stub, unlike libGDX, where it frees the native shape.
     */
    public void dispose() {
    }
}
