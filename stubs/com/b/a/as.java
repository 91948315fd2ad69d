package com.b.a;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Stand-in for the 3D engine's texture: decodes the image through the project's bitmap helper. */
public class as {
    private final int width, height;

    public as(InputStream image) {
        this(image, false);
    }

    public as(InputStream image, boolean alpha) {
        try {
            Bitmap bitmap = com.b.a.a.a.a(image);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }
}
