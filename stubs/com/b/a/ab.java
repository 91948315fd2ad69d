package com.b.a;

/** Stand-in for the 3D engine's light: with no renderer, it lights nothing. */
public class ab {
    public ab(ay world) {
    }

    /**
     * Position, colour and attenuation are all dropped.
     */
    public void a(ar position) {
    }

    public void a(float red, float green, float blue) {
    }

    public void a(float attenuation) {
    }
}
