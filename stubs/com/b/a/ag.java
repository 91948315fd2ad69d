package com.b.a;

/** Stand-in for the 3D engine's mesh: its vertices and the controller that may rewrite them. */
public class ag {
    public final ar[] vertices;
    private s controller;

    ag(ar[] vertices) {
        this.vertices = vertices;
    }

    /** Attaches a vertex controller. */
    public void a(s controller) {
        this.controller = controller;
        controller.mesh = this;
    }

    /** Applies the vertex controller. */
    public void a() {
        controller.c();
    }
}
