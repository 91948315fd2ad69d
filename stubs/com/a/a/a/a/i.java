package com.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the licence library's checker. There is no licence server here, so every check is
 * refused as not licensed.
 */
public class i {
    /** The reason the licence library gives for "not licensed". */
    private static final int NOT_LICENSED = 561;

    public i(Context context, t policy, String publicKey) {
    }

    public void a(m callback) {
        // Answers b at once, inside a, with no server check.
        callback.b(NOT_LICENSED);
    }
}
