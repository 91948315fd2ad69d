package com.b.a;

/**
 * Stand-in for the 3D engine's object: it keeps its mesh, placement, texture name, colour and
 * visibility, and draws nothing. Modes, transparency and flags that only a renderer uses are
 * taken and dropped.
 */
public class ah {
    public final ag mesh;
    public String texture;
    public aq color;
    public boolean visible = true;
    private af rotation = new af();
    private af translation = new af();
    private float scale = 1;
    private ar pivot = new ar(0, 0, 0);
    private ah parent;
    private a_2 animation;
    private final ao polygons = new ao();

    ah(ag mesh) {
        this.mesh = mesh;
    }

    /** An object with no mesh, to build chains of transformations. */
    public static ah a() {
        return new ah(new ag(new ar[0]));
    }

    public void a(float x, float y, float z) {
        translation.a(x, y, z);
    }

    public void a(ar move) {
        translation.a(move.b, move.c, move.d);
    }

    /** The translation, as a new vector. */
    public ar w() {
        return new ar(translation.m[3], translation.m[7], translation.m[11]);
    }

    /** The centre of the mesh in the world. */
    public ar p() {
        ar centre = new ar(0, 0, 0);
        for (ar v : mesh.vertices)
            centre.h(v);
        centre.a(1f / Math.max(1, mesh.vertices.length));
        centre.a(u());
        return centre;
    }

    /** Rotates about the z axis. */
    public void d(float angle) {
        rotation.rotate(0, 0, 1, angle);
    }

    /** Rotates about the y axis. */
    public void c(float angle) {
        rotation.rotate(0, 1, 0, angle);
    }

    public void a(ar axis, float angle) {
        rotation.rotate(axis.b, axis.c, axis.d, angle);
    }

    public void a(af rotation) {
        this.rotation = rotation;
    }

    public void c(af translation) {
        this.translation = translation.f();
    }

    public void b(af textureMatrix) {
    }

    public af q() {
        return rotation;
    }

    public af r() {
        return translation;
    }

    /** Translation, rotation about the pivot and scale, through every parent. */
    public af u() {
        af scaling = new af();
        scaling.m[0] = scaling.m[5] = scaling.m[10] = scale;
        af local = translation.times(rotation).times(scaling);
        ar turned = new ar(-pivot.b, -pivot.c, -pivot.d);
        turned.a(rotation);
        local.a(pivot.b + turned.b, pivot.c + turned.c, pivot.d + turned.d);
        return parent == null ? local : parent.u().times(local);
    }

    public void a(ah parent) {
        this.parent = parent;
    }

    public void c(ar pivot) {
        this.pivot = pivot;
    }

    public void f(float scale) {
        this.scale = scale;
    }

    public void a(boolean visible) {
        this.visible = visible;
    }

    public boolean f() {
        return visible;
    }

    public void b(String texture) {
        this.texture = texture;
    }

    public void a(aq color) {
        this.color = color;
    }

    public void b(int transparency) {
    }

    public void a(int lighting) {
    }

    public void c(int blending) {
    }

    public void c(boolean culling) {
    }

    public void d(boolean billboard) {
    }

    public void a(float sortOffset) {
    }

    public void a(Object user) {
    }

    /** Preparation calls: a renderer's, nothing to do here. */
    public void g() {
    }

    public void x() {
    }

    public void e() {
    }

    public ag s() {
        return mesh;
    }

    public ao t() {
        return polygons;
    }

    public void a(a_2 animation) {
        this.animation = animation;
    }

    /** Shows the key frame at the given point (0 to 1) of the animation. */
    public void b(float point) {
        ar[] frame = animation.frames.get(Math.round(point * (animation.frames.size() - 1)));
        for (int i = 0; i < frame.length; i++)
            mesh.vertices[i].a(frame[i]);
    }
}
