package com.b.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 3D engine's model loader: Wavefront OBJ text, one object per "o" line. */
public class ad {
    public static ah[] a(InputStream in, float scale) {
        List<List<ar>> meshes = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                // Only o and v lines count here. Face, normal and texture lines, which a full OBJ
                // loader turns into triangles, are skipped, so each object is a bare vertex list.
                if (w[0].equals("o")) {
                    meshes.add(new ArrayList<>());
                } else if (w[0].equals("v")) {
                    meshes.get(meshes.size() - 1).add(new ar(Float.parseFloat(w[1]) * scale,
                            Float.parseFloat(w[2]) * scale, Float.parseFloat(w[3]) * scale));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ah[] objects = new ah[meshes.size()];
        for (int i = 0; i < objects.length; i++)
            objects[i] = new ah(new ag(meshes.get(i).toArray(new ar[0])));
        return objects;
    }
}
