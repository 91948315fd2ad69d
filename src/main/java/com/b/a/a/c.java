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
 * Serializable; a() drops the scene, quad and quadBuffer references, so a released instance
 * keeps none of them.
 */
public class c implements Serializable {
    private static int instanceCount = 0;
    
    private boolean released;
    private ah quad;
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
    private float depth;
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
        depth = 1.1f;
        
        quad = ap.a(1, 1f);
        quad.b(texture);
        quadBuffer = new d();
        quad.s().a(quadBuffer);
        scene.b(quad);
        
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
                // Runs before the fields are nulled, because it needs both scene and quad.
                scene.a(quad);
                quad.a((Object) null);
                scene = null;
                quad = null;
                quadBuffer = null;
            }
        }
    }
    
    // projects the screen rectangle into the world and updates the quad
    public void a(k frameBuffer) {
        if( released ) return;
        if( quad.f() ) {
            
            if(flipped) {
                ao tex = quad.t();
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
            
            f camera = scene.b();
            // Corners are taken in the order top-left, bottom-left, bottom-right, top-right.
            ar corner1 = aa.a(camera, frameBuffer, leftX,  topY,    depth, cornerTL);
            ar corner2 = aa.a(camera, frameBuffer, leftX,  bottomY, depth, cornerBL);
            ar corner3 = aa.a(camera, frameBuffer, rightX, bottomY, depth, cornerBR);
            ar corner4 = aa.a(camera, frameBuffer, rightX, topY,    depth, cornerTR);
            
            af cameraRotation = camera.c();
            ar cameraPosition = camera.a(offsetVec);
            cameraPosition.a(cameraRotation);
            // The same cameraPosition goes to every corner before mat, so all four shift together.
            corner1.h(cameraPosition);
            corner2.h(cameraPosition);
            corner3.h(cameraPosition);
            corner4.h(cameraPosition);
            
            af mat = cameraRotation.b(transform);
            corner1.a(mat);
            corner2.a(mat);
            corner3.a(mat);
            corner4.a(mat);
            // Passed as top-left, bottom-left, top-right, bottom-right, which is not the order
            // they were computed in.
            quadBuffer.a(corner1, corner2, corner4, corner3);
            
            quad.s().a();
            
            // center of the four corners
            if(trailsEnabled) {
                quad.q().b();
                // center is the cornerTL object itself, so cornerTL ends up holding the average.
                ar center = cornerTL;
                cornerTL.a(corner1);
                center.h(corner2);
                center.h(corner4);
                center.h(corner3);
                // 1/4.f is float division; 1/4 would be integer 0.
                center.a(1/4.f);
                quad.c(center);
                quad.a(mat.d(), alpha);
            }
            
            quad.e();
        }
    }
    
    @Override
    protected void finalize() {
        // The released flag turns this into nothing after an explicit a().
        a();
    }
    
}
