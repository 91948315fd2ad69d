package com.a.a.a.a;

import android.content.Context;

/** Stand-in for the licence library's policy: with no server to answer, it has nothing to keep. */
public class t {
    public t(Context context, a_2 obfuscator) {
    }
}
