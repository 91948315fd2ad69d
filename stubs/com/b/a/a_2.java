package com.b.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 3D engine's key frame animation. */
public class a_2 {
    final List<ar[]> frames = new ArrayList<>();

    /**
     * frameCount is ignored, and frames grows with each a(ag) call.
     */
    public a_2(int frameCount) {
    }

    /** Starts a named sequence: this stand-in has one. */
    public void a(String name) {
    }

    /** Adds a copy of the mesh's vertices as the next key frame. */
    public void a(ag mesh) {
        ar[] frame = new ar[mesh.vertices.length];
        for (int i = 0; i < frame.length; i++) {
            ar v = mesh.vertices[i];
            frame[i] = new ar(v.b, v.c, v.d);
        }
        frames.add(frame);
    }
}
