/*
 * Builds c over the screen rectangle (40, 100) to (240, 500) of a 480x800 k, then runs one
 * overlay.a(frame) pass. It then expects the world's first object to have four vertices that aa.a
 * projects back onto those corners, in that order, at one shared positive depth. Finally,
 * overlay.a() must empty world.objects, and a second overlay.a() and a later overlay.a(frame) must
 * run without throwing.
 */
package com.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.a.aa;
import com.b.a.ah;
import com.b.a.ap;
import com.b.a.ar;
import com.b.a.ay;
import com.b.a.k;

import org.junit.Test;

public class OverlayTest {

    @Test
    public void quadCoversTheScreenRectangleAndIsRemovedOnce() {
        ay world = new ay();
        world.b().a(1, -2, -3);
        world.b().b(new ar(4, -1, 5));
        k frame = new k(null, 480, 800);
        world.a(frame);
        c overlay = new c(world, 40, 100, 240, 500, "tex_overlay");
        ah quad = world.objects.get(0);

        overlay.a(frame);

        // top left, bottom left, top right, bottom right, each back on its screen corner
        int[][] corners = { { 40, 100 }, { 40, 500 }, { 240, 100 }, { 240, 500 } };
        float depth = 0;
        for (int n = 0; n < 4; n++) {
            // A fresh probe is made per vertex because aa.a projects an object's p() rather than a
            // bare point.
            ah probe = ap.a(1, 0);
            probe.a(quad.s().vertices[n]);
            ar screen = aa.a(frame, probe);
            assertEquals(corners[n][0], screen.b, 0.01f);
            assertEquals(corners[n][1], screen.c, 0.01f);
            assertTrue(screen.d > 0);
            assertTrue(n == 0 || Math.abs(screen.d - depth) < 1e-4f);
            depth = screen.d;
        }

        overlay.a();
        assertTrue(world.objects.isEmpty());
        overlay.a();
        // a frame drawn after the release leaves the released overlay alone
        overlay.a(frame);
    }
}
