package com.b.a.a;

import com.b.a.aa;
import com.b.a.af;
import com.b.a.ah;
import com.b.a.ao;
import com.b.a.ap;
import com.b.a.ar;
import com.b.a.as;
import com.b.a.at;
import com.b.a.au;
import com.b.a.ay;
import com.b.a.f;
import com.b.a.k;

import java.io.Serializable;

/**
 * Serializable; a() drops the scene, camera and quadBuffer references, so a released instance
 * keeps none of them.
 */
public class c implements Serializable {
    private static int instanceCount = 0;
    
    private boolean released;
    private ah camera;
    private ay scene;
    private d quadBuffer;
    
    private boolean flipped;
    private float alpha;
    private int baseWidth;
    private int baseHeight;
    private int imageWidth;
    private int imageHeight;
    private int leftX;
    private int topY;
    private int rightX;
    private int bottomY;
    private float scale;
    private boolean trailsEnabled;
    
    private af transform;
    private ar offsetVec, cornerTL, cornerTR, cornerBL, cornerBR;
    
    // a quad with the named texture over the screen rectangle from (left, top) to (right, bottom)
    public c(ay world, int left, int top, int right, int bottom, String texture) {
        scene = world;
        leftX = left;
        topY = top;
        rightX = right;
        bottomY = bottom;
        // depth just in front of the camera
        scale = 1.1f;
        
        camera = ap.a(1, 1f);
        camera.b(texture);
        quadBuffer = new d();
        camera.s().a(quadBuffer);
        scene.b(camera);
        
        transform = new af();
        offsetVec = new ar(0, 0, 0);
        cornerTL = new ar(0, 0, 0);
        cornerTR = new ar(0, 0, 0);
        cornerBL = new ar(0, 0, 0);
        cornerBR = new ar(0, 0, 0);
    }
    
    // removes the object from the world and drops all references, only once
    public void a() {
        // Locking on this keeps an explicit call and the finalize call from both passing the
        // released check.
        synchronized( this ) {
            if( !released ) {
                released = true;
                // Runs before the fields are nulled, because it needs both scene and camera.
                scene.a(camera);
                camera.a((Object) null);
                scene = null;
                camera = null;
                quadBuffer = null;
            }
        }
    }
    
    // projects the screen rectangle into the world and updates the quad
    public void a(k g) {
        if( released ) return;
        if( camera.f() ) {
            
            if(flipped) {
                ao tex = camera.t();
                int image = tex.a(0);
                final as texObj = au.a().a(image);
                // The float casts keep these from truncating to 0; e.g. a base of 64 over 256
                // gives 0.25.
                float u = baseWidth / (float)texObj.a();
                float v = baseHeight / (float)texObj.b();
                float u2 = imageWidth / (float)texObj.a();
                float v2 = imageHeight / (float)texObj.b();
                tex.a(0, new at(image, u, v, u, v2, u2, v));
                tex.a(1, new at(image, u, v2, u2, v2, u2, v));
            }
            
            f flat = scene.b();
            // Corners are taken in the order top-left, bottom-left, bottom-right, top-right.
            ar corner1 = aa.a(flat, g, leftX,  topY,    scale, cornerTL);
            ar corner2 = aa.a(flat, g, leftX,  bottomY, scale, cornerBL);
            ar corner3 = aa.a(flat, g, rightX, bottomY, scale, cornerBR);
            ar corner4 = aa.a(flat, g, rightX, topY,    scale, cornerTR);
            
            af offset = scene.b().c();
            ar offsetLocal = scene.b().a(offsetVec);
            offsetLocal.a(offset);
            // The same offsetLocal goes to every corner before mat, so all four shift together.
            corner1.h(offsetLocal);
            corner2.h(offsetLocal);
            corner3.h(offsetLocal);
            corner4.h(offsetLocal);
            
            af mat = offset.b(transform);
            corner1.a(mat);
            corner2.a(mat);
            corner3.a(mat);
            corner4.a(mat);
            // Passed as top-left, bottom-left, top-right, bottom-right, which is not the order
            // they were computed in.
            quadBuffer.a(corner1, corner2, corner4, corner3);
            
            camera.s().a();
            
            // center of the four corners
            if(trailsEnabled) {
                camera.q().b();
                // copy is the cornerTL object itself, so cornerTL ends up holding the average.
                ar copy = cornerTL;
                cornerTL.a(corner1);
                copy.h(corner2);
                copy.h(corner4);
                copy.h(corner3);
                // 1/4.f is float division; 1/4 would be integer 0.
                copy.a(1/4.f);
                camera.c(copy);
                camera.a(mat.d(), alpha);
            }
            
            camera.e();
        }
    }
    
    @Override
    protected void finalize() {
        // The released flag turns this into nothing after an explicit a().
        a();
    }
    
}
