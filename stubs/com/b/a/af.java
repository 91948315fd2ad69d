package com.b.a;

import java.util.Arrays;

/** Stand-in for the 3D engine's 4x4 matrix: row-major, applied to column vectors. */
public class af {
    final float[] m = new float[16];

    public af() {
        b();
    }

    /** Resets to identity. */
    public void b() {
        Arrays.fill(m, 0);
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    /** Translates. */
    public void a(float x, float y, float z) {
        m[3] += x;
        m[7] += y;
        m[11] += z;
    }

    /** Rotates about the z axis. */
    public void c(float angle) {
        rotate(0, 0, 1, angle);
    }

    public af f() {
        af copy = new af();
        System.arraycopy(m, 0, copy.m, 0, 16);
        return copy;
    }

    /** Writes the inverse of the rotation part (its transpose) into target and returns it. */
    public af b(af target) {
        target.b();
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                target.m[r * 4 + c] = m[c * 4 + r];
        return target;
    }

    /** The z axis of the matrix. */
    public ar d() {
        return new ar(m[2], m[6], m[10]);
    }

    /** Rotates about the unit axis (x, y, z) by angle radians. */
    void rotate(float x, float y, float z, float angle) {
        float s = (float) Math.sin(angle), c = (float) Math.cos(angle), t = 1 - c;
        af r = new af();
        float[] q = r.m;
        q[0] = t * x * x + c;     q[1] = t * x * y - s * z; q[2] = t * x * z + s * y;
        q[4] = t * x * y + s * z; q[5] = t * y * y + c;     q[6] = t * y * z - s * x;
        q[8] = t * x * z - s * y; q[9] = t * y * z + s * x; q[10] = t * z * z + c;
        System.arraycopy(r.times(this).m, 0, m, 0, 16);
    }

    /** A new matrix: this times the other. */
    af times(af other) {
        af p = new af();
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) {
                float sum = 0;
                for (int k = 0; k < 4; k++)
                    sum += m[r * 4 + k] * other.m[k * 4 + c];
                p.m[r * 4 + c] = sum;
            }
        return p;
    }
}
