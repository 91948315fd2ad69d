package com.b.a;

/** Stand-in for the 3D engine's vector (x, y, z in b, c, d). */
public class ar {
    public float b, c, d;

    public ar(float x, float y, float z) {
        b = x;
        c = y;
        d = z;
    }

    /** Scales in place. */
    public void a(float factor) {
        b *= factor;
        c *= factor;
        d *= factor;
    }

    /** Adds the other vector in place. */
    public void h(ar other) {
        b += other.b;
        c += other.c;
        d += other.d;
    }

    /** A new vector: this minus the other. */
    public ar e(ar other) {
        return new ar(b - other.b, c - other.c, d - other.d);
    }

    /** The distance to the other point. */
    public float f(ar other) {
        ar v = e(other);
        return (float) Math.sqrt(v.b * v.b + v.c * v.c + v.d * v.d);
    }

    /** Transforms this point by the matrix, in place. */
    public void a(af matrix) {
        float[] m = matrix.m;
        float x = b, y = c, z = d;
        b = m[0] * x + m[1] * y + m[2] * z + m[3];
        c = m[4] * x + m[5] * y + m[6] * z + m[7];
        d = m[8] * x + m[9] * y + m[10] * z + m[11];
    }

    /** Copies the other's values. */
    public void a(ar other) {
        b = other.b;
        c = other.c;
        d = other.d;
    }
}
