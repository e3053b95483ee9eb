// Stand-in for libGDX's Box2D Filter: collision category, mask and group as shorts.
package com.badlogic.gdx.physics.box2d;

public class Filter {
    public short categoryBits = 1;
    public short maskBits = -1;
    public short groupIndex;

    void copyTo(org.jbox2d.dynamics.Filter f) {
        f.categoryBits = categoryBits & 0xFFFF;
        f.maskBits = maskBits & 0xFFFF;
        f.groupIndex = groupIndex;
    }
}
