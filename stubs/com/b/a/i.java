package com.b.a;

/** Stand-in for the 3D engine's global settings. */
public class i {
    public static float y;
    public static boolean D;
    public static int u;
    public static float m;
}
