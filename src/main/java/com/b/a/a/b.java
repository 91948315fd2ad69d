/*
 * Holds one static helper that asks the JVM for a garbage collection, which the JVM may skip.
 */
package com.b.a.a;

public class b {
    
    // compacts memory once a scene is loaded
    public static void a() {
        System.gc();
    }
    
}
