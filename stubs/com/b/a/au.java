package com.b.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the 3D engine's texture manager: textures by name and by id. */
public class au {
    private static final au instance = new au();
    private final Map<String, as> byName = new HashMap<>();
    private final List<as> byId = new ArrayList<>();

    public static au a() {
        return instance;
    }

    public boolean b(String name) {
        return byName.containsKey(name);
    }

    public void a(String name, as texture) {
        byName.put(name, texture);
        byId.add(texture);
    }

    /** Replaces the named texture, keeping its id. */
    public void b(String name, as texture) {
        byId.set(byId.indexOf(byName.put(name, texture)), texture);
    }

    public as a(int id) {
        return byId.get(id);
    }
}
