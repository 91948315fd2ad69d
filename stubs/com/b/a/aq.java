/*
 * Holds red, green and blue, fixed at construction, read through e, g and f.
 */
package com.b.a;

/** Stand-in for the 3D engine's colour. */
public class aq {
    private final int red, green, blue;

    public aq(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int e() {
        return red;
    }

    public int g() {
        return green;
    }

    public int f() {
        return blue;
    }
}
