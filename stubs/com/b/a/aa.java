package com.b.a;

/** Stand-in for the 3D engine's projections between the screen and the world (pinhole camera). */
public class aa {
    /** The screen position (x, y, depth) of the object's centre, seen by the camera of the world last rendered into the buffer. */
    public static ar a(k buffer, ah object) {
        f camera = buffer.world.b();
        ar p = object.p().e(camera.a(new ar(0, 0, 0)));
        p.a(camera.c());
        float focal = focal(camera, buffer);
        return new ar(buffer.width / 2f + p.b / p.d * focal, buffer.height / 2f + p.c / p.d * focal, p.d);
    }

    /** The point in the camera's space under the screen point, at the given depth, into the vector given. */
    public static ar a(f camera, k buffer, int x, int y, float depth, ar into) {
        float focal = focal(camera, buffer);
        into.b = (x - buffer.width / 2f) / focal * depth;
        into.c = (y - buffer.height / 2f) / focal * depth;
        into.d = depth;
        return into;
    }

    private static float focal(f camera, k buffer) {
        return buffer.width / 2f / camera.fov;
    }
}
