/*
 * Plays the host's call order on the engine: surface created, then sized, then main-looper time
 * advanced so the engine's scheduled frames run, then a scroll, a turn to landscape and teardown.
 * After each stage, run prints counters read from k.last and the camera x. Nothing is asserted, so
 * the printed lines are the whole result.
 */
package com.ralnonor.lwp.midnight_light;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.b.a.ar;
import com.b.a.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: runs the wallpaper under Robolectric, doing only the host's part, and prints what it
 * did. Not part of `mvn test`; run it with `mvn -q test -Dtest=RunWallpaper`.
 */
@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        run(3000, "a 480x800 surface, 3 s");

        // With a step of 0.25 the pages sit at 0, 0.25, 0.5, 0.75 and 1, so 0.75 is the fourth.
        engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
        run(1000, "scrolled to the fourth home screen, 1 s");

        // The landscape qualifier is set before the new size arrives, so resources read during
        // that change resolve for landscape.
        RuntimeEnvironment.setQualifiers("+land");
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        run(1000, "turned to 800x480, 1 s");

        // Kept before teardown so its dispose count can still be read once the engine is gone.
        k screen = k.last;
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        System.out.println("engine destroyed: frame buffer disposed " + screen.disposed + " time(s)");
    }

    private static void run(long millis, String what) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        k screen = k.last;
        // The origin is mapped through world.b().a, the same call aa.a uses for the camera's
        // position.
        ar camera = screen.world.b().a(new ar(0, 0, 0));
        System.out.printf("%s: %d frames shown on %dx%d, %d sprites drawn, %d objects in the world,"
                + " camera at x %.3f, frames end in colour %d,%d,%d%n", what, screen.shown, screen.width,
                screen.height, screen.blits, screen.world.objects.size(), camera.b, screen.clear.e(),
                screen.clear.g(), screen.clear.f());
    }
}
