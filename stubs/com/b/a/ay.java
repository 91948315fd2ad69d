package com.b.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 3D engine's world: its objects and camera. It draws nothing. */
public class ay {
    public final List<ah> objects = new ArrayList<>();
    private final f camera = new f();

    /** Ambient light: a renderer's. */
    public void a(int red, int green, int blue) {
    }

    public f b() {
        return camera;
    }

    public void b(ah object) {
        objects.add(object);
    }

    public void a(ah object) {
        objects.remove(object);
    }

    /** Renders into the frame buffer, which keeps this world as the one it shows. */
    public void a(k buffer) {
        buffer.world = this;
    }

    public void b(k buffer) {
    }
}
