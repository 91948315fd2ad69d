package com.b.a;

/** Stand-in for the 3D engine's polygon texture manager of one quad (two polygons). */
public class ao {
    private final int[] textures = new int[2];

    public int a(int polygon) {
        return textures[polygon];
    }

    public void a(int polygon, at info) {
        textures[polygon] = info.texture;
    }
}
