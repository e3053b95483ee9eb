// Stand-in for libGDX's Vector2: a plain mutable 2D vector with a shared scratch instance.
package com.badlogic.gdx.math;

public class Vector2 {
    private static final Vector2 TMP = new Vector2();

    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public static Vector2 tmp(float x, float y) {
        return TMP.set(x, y);
    }
}
