// Stand-in for libGDX's Box2D Fixture: wraps a jbox2d fixture and its own copied shape.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    private final Body body;
    private final org.jbox2d.dynamics.Fixture fixture;
    private Shape shape;

    Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
        this.body = body;
        this.fixture = fixture;
    }

    public Body getBody() {
        return body;
    }

    public Shape getShape() {
        if (shape == null) {
            shape = Shape.wrap(fixture.getShape());
        }
        return shape;
    }

    public void setFilterData(Filter filter) {
        org.jbox2d.dynamics.Filter f = new org.jbox2d.dynamics.Filter();
        filter.copyTo(f);
        fixture.setFilterData(f);
    }
}
