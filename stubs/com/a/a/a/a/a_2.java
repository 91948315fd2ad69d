package com.a.a.a.a;

/** Stand-in for the licence library's obfuscator of stored answers: with no answers, it has none to keep. */
public class a_2 {
    /**
     * The salt, package name and device id are all ignored.
     */
    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
