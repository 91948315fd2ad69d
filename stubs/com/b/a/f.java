package com.b.a;

/** Stand-in for the 3D engine's camera: position, viewing direction and field of view. */
public class f {
    private final ar position = new ar(0, 0, 0);
    private final af back = new af();
    public float fov = 1;

    public void a(float x, float y, float z) {
        position.b = x;
        position.c = y;
        position.d = z;
    }

    /** Turns to look at the point; y points down on the screen. */
    public void b(ar target) {
        float[] z = unit(target.b - position.b, target.c - position.c, target.d - position.d);
        float[] x = unit(z[2], 0, -z[0]);
        float[] y = { z[1] * x[2] - z[2] * x[1], z[2] * x[0] - z[0] * x[2], z[0] * x[1] - z[1] * x[0] };
        back.b();
        for (int i = 0; i < 3; i++) {
            back.m[i] = x[i];
            back.m[4 + i] = y[i];
            back.m[8 + i] = z[i];
        }
    }

    private static float[] unit(float x, float y, float z) {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        return new float[] { x / length, y / length, z / length };
    }

    public void a(float fov) {
        this.fov = fov;
    }

    /** The rotation from the world into the camera's space. */
    public af c() {
        return back;
    }

    public ar a(ar into) {
        into.a(position);
        return into;
    }
}
