package com.b.a;

/** Stand-in for the 3D engine's texture info: a texture id and its coordinates on one polygon. */
public class at {
    final int texture;

    public at(int texture, float u0, float v0, float u1, float v1, float u2, float v2) {
        this.texture = texture;
    }
}
