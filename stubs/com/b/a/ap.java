package com.b.a;

/** Stand-in for the 3D engine's primitives. */
public class ap {
    /** A flat square of the given size around the origin: 4 vertices. */
    public static ah a(int quads, float size) {
        float h = size / 2;
        return new ah(new ag(new ar[] { new ar(-h, -h, 0), new ar(h, -h, 0), new ar(-h, h, 0), new ar(h, h, 0) }));
    }
}
