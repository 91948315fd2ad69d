package com.b.a;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 3D engine's frame buffer: it draws nothing and keeps a record of what it was
 * asked to show, which the start and the tests read.
 */
public class k {
    /** The frame buffer made last: the screen. */
    public static k last;
    public final int width, height;
    public ay world;
    public aq clear;
    public as blitted;
    public int blits, shown, disposed;

    public k(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        last = this;
    }

    public void a(aq color) {
        clear = color;
    }

    public void a(as texture, int srcX, int srcY, int dstX, int dstY, int srcWidth, int srcHeight,
            int dstWidth, int dstHeight, int transparency, boolean additive, aq color) {
        blitted = texture;
        blits++;
    }

    public void f() {
        shown++;
    }

    public void c() {
        disposed++;
    }
}
