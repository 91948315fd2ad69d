package com.b.a;

/** Stand-in for the 3D engine's vertex controller. */
public abstract class s {
    ag mesh;

    /** The vertices of the mesh this controller is attached to. */
    public ar[] a() {
        return mesh.vertices;
    }

    /** Rewrites the vertices. */
    public abstract void c();
}
