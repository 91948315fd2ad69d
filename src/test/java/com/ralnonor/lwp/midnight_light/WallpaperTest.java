/*
 * Runs the real service, engine and renderer on Robolectric's paused main looper and inspects the
 * outcome through k.last and its world's objects, looked up by texture name. Time moves only
 * through frames, at 16 ms each, so every change is asserted after a frames call. Settings are
 * written with commit to the default SharedPreferences and show on the next frame. Each test
 * stores its engine in the field so destroy can tear it down, and start and frames are static so
 * SettingsTest can reuse them.
 */
package com.ralnonor.lwp.midnight_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.b.a.ad;
import com.b.a.ah;
import com.b.a.aq;
import com.b.a.ar;
import com.b.a.as;
import com.b.a.k;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FilterInputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The wallpaper as the host runs it: service, engine, renderer, with the stand-ins' record of the frames. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private WallpaperEngine engine;

    /** Creates the service and its engine and gives it a surface, as the host does; one frame runs. */
    static WallpaperEngine start() {
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
        frames(1);
        return engine;
    }

    static void frames(int count) {
        // At 16 ms per frame, frames(100) advances the looper 1.6 s and frames(300) 4.8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
    }

    static List<ah> objects(String texture) {
        // Calling texture.equals(o.texture) lets objects without a texture simply fail the filter.
        // The result is a new list in world order.
        return k.last.world.objects.stream().filter(o -> texture.equals(o.texture)).collect(Collectors.toList());
    }

    private static ar cameraPosition() {
        // The origin is mapped through world.b().a, the call aa.a uses for the camera's position.
        // Its b is the x asserted below.
        return k.last.world.b().a(new ar(0, 0, 0));
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void destroy() {
        // This runs even after tests that already destroyed the engine, so onDestroy must tolerate
        // being called again.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
    }

    @Test
    public void sceneIsBuiltAndAnimatesFrameAfterFrame() {
        engine = start();
        k screen = k.last;
        for (String texture : new String[] { "tex_hill", "tex_tree_line", "tex_tree_line_reflect", "tex_lamp_1",
                "tex_lamp_glass", "tex_moon", "tex_moon_reflect", "tex_moon_reflect_overlay", "tex_stars" }) {
            // The assertion message names the texture whose count is wrong.
            assertEquals(texture, 1, objects(texture).size());
        }
        // every blade and patch of the grass and fog models
        assertEquals(3, objects("tex_grass").size());
        assertEquals(3, objects("tex_fog").size());
        List<ah> flies = objects("tex_fly");
        assertEquals(15, flies.size());

        ah moon = objects("tex_moon").get(0);
        ah flame = objects("tex_flame").get(0);
        ah fog = objects("tex_fog").get(0);
        ar moonBefore = moon.w();
        float fogBefore = fog.w().b;
        ar flyBefore = flies.get(0).w();
        int shownBefore = screen.shown;
        Set<Float> flameHeights = new HashSet<>();
        // Thirty single frames follow. The flame's height, c of w(), must take more than one value
        // over them.
        for (int n = 0; n < 30; n++) {
            frames(1);
            flameHeights.add(flame.w().c);
        }

        // At least one frame must be shown per 16 ms step.
        assertTrue(screen.shown >= shownBefore + 30);
        assertTrue(moon.w().f(moonBefore) > 0.1f);
        assertTrue(fog.w().b > fogBefore);
        assertTrue(flies.get(0).w().f(flyBefore) > 0);
        for (ah fly : flies) {
            ar p = fly.w();
            // Every fly must stay inside a box: x and z within 1.5 of 0, and y between -4 and -1.
            assertTrue(Math.abs(p.b) < 1.5f && p.c > -4 && p.c < -1 && Math.abs(p.d) < 1.5f);
        }
        assertTrue(flameHeights.size() > 1);
        // the flame's and the moon's glow
        assertTrue(screen.blits >= 60);

        // a fog patch past x = 45 goes back to the other side
        fog.a(46 - fog.w().b, 0, 0);
        // The patch placed at x 46 must be past -40 after one frame, so it is moved across rather
        // than stepped back.
        frames(1);
        assertTrue(fog.w().b < -40);
    }

    @Test
    public void scrollingSwaysTheViewAndZeroStepSweepsAndOffHoldsIt() {
        engine = start();
        assertEquals(0, cameraPosition().b, 1e-4f);

        // Offset 1 with step 0.25 is the last of five pages. After 1.6 s the camera x must settle
        // within 0.02 of 0.3.
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        frames(100);
        assertEquals(0.3f, cameraPosition().b, 0.02f);

        // With a step of 0 the camera keeps moving: between frames 20 and 80 its x must grow by
        // more than 0.1.
        engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
        frames(20);
        float sweep = cameraPosition().b;
        frames(60);
        assertTrue(cameraPosition().b > sweep + 0.1f);

        // commit writes synchronously, so the next frame sees off and the camera x stays within
        // 0.01 of 0 for 300 frames, even on the last page.
        preferences().edit().putString("bgScroll", "off").commit();
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        frames(300);
        assertEquals(0, cameraPosition().b, 0.01f);
    }

    @Test
    public void newSurfaceSizeGivesNewFrameBufferForTheGlowSprites() {
        engine = start();
        k first = k.last;
        // The landscape qualifier is set first, as a real turn would set it, then the new size
        // follows.
        RuntimeEnvironment.setQualifiers("+land");
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
        int firstBlits = first.blits;
        // After two frames a new k.last must exist. The old one must be disposed exactly once and
        // given no blits after the size change.
        frames(2);

        k second = k.last;
        assertNotSame(first, second);
        assertEquals(1, first.disposed);
        assertEquals(firstBlits, first.blits);
        assertTrue(second.blits >= 2);
        assertEquals(800, second.width);
        // landscape: the larger zoom, and the view is held at -0.3
        assertEquals(1.4f, second.world.b().fov, 0);
        // Even on the last page, the landscape camera x must stay at -0.3.
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        frames(50);
        assertEquals(-0.3f, cameraPosition().b, 1e-4f);
    }

    @Test
    public void changedSettingsShowOnTheNextFrame() {
        engine = start();
        preferences().edit().putString("lampType", "tikiTorch").putString("flyCount", "5")
                .putBoolean("hideMoon", true).putInt("flameColor", 0xff0000).commit();
        // One frame applies all four changes at once.
        frames(1);

        assertEquals(5, objects("tex_fly").size());
        assertTrue(!objects("tex_moon").get(0).f());
        List<ah> lamps = objects("tex_lamp");
        assertEquals(1, lamps.size());
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The expected tiki torch shape is loaded straight from the raw OBJ with ad.a at scale 1.
        // Its first vertex must match the lamp's first vertex exactly under f.
        ar[] tiki = ad.a(resources.openRawResource(R.raw.obj_lamp_tiki_torch), 1f)[0].s().vertices;
        assertEquals(0, lamps.get(0).s().vertices[0].f(tiki[0]), 0);
        aq flameColor = objects("tex_flame").get(0).color;
        // The value 0xff0000 must read back as 255 from e() and 0 from g().
        assertEquals(255, flameColor.e());
        assertEquals(0, flameColor.g());
    }

    @Test
    public void licenceRefusalBlacksTheFrameAndRetryGraceEndsInTheWarning() {
        engine = start();
        // the licence stand-in refuses, so every frame ends black
        assertEquals(0, k.last.clear.e() + k.last.clear.g() + k.last.clear.f());

        // renderer is read from the engine's package-visible field.
        MidnightLightRenderer renderer = engine.renderer;
        // After b(291), the ts preference must hold a non-zero time.
        renderer.b(291);
        long graceStart = preferences().getLong("ts", 0);
        assertTrue(graceStart > 0);

        // 86400001 ms is one day plus 1 ms, so ts now lies just over a day in the past before
        // b(291) runs again.
        preferences().edit().putLong("ts", System.currentTimeMillis() - 86400001L).commit();
        renderer.b(291);
        frames(1);
        // 256 matches a() of the tex_license_warn texture decoded in the last test.
        assertEquals(256, k.last.blitted.a());

        // After c(0), the next frame must blit exactly two sprites, the last with a() of 64, and
        // still clear to black.
        renderer.c(0);
        int blits = k.last.blits;
        frames(1);
        assertEquals(64, k.last.blitted.a());
        assertEquals(blits + 2, k.last.blits);
        assertEquals(0, k.last.clear.e() + k.last.clear.g() + k.last.clear.f());
    }

    @Test
    public void destroyingTheEngineReleasesTheRendererOnce() {
        engine = start();
        k screen = k.last;
        // Calling onDestroy twice must dispose once and null the renderer, and five more frames
        // must show nothing new.
        engine.onDestroy();
        engine.onDestroy();
        int shown = screen.shown;
        frames(5);

        assertNull(engine.renderer);
        assertEquals(1, screen.disposed);
        assertEquals(shown, screen.shown);
    }

    @Test
    public void texturesDecodeThroughTheBitmapHelperWhichClosesTheStream() throws Exception {
        engine = start();
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        as warning = new as(resources.openRawResource(R.raw.tex_license_warn));
        // as reads the raw tex_license_warn stream, and a() and b() must both give 256.
        assertEquals(256, warning.a());
        assertEquals(256, warning.b());
        boolean[] closed = { false };
        // This FilterInputStream's close only records the call, so the assertion proves that
        // com.b.a.a.a.a closed the stream it was given.
        com.b.a.a.a.a(new FilterInputStream(resources.openRawResource(R.raw.tex_glow)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
    }
}
