/*
 * Decodes a Bitmap from an InputStream and closes the stream; on every fifth call the decode is
 * preceded by a collect, finalize, collect cycle.
 */
package com.b.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class a {
    private static int decodeCount = 0;
    
    public static Bitmap a(InputStream stream) throws IOException {
        maybeCollectGarbage();
        Bitmap b = BitmapFactory.decodeStream(stream);
        // The stream is closed even when decodeStream returns null for unreadable data, and that
        // null is then returned.
        stream.close();
        return b;
    }
    
    // forces a garbage collection after every fifth decode
    private static void maybeCollectGarbage() {
        decodeCount++;
        if( decodeCount >= 5 ) {
            System.gc();
            System.runFinalization();
            System.gc();
            decodeCount = 0;
        }
    }
    
}
