package com.ralnonor.lwp.midnight_light;

import com.b.a.aa;
import com.b.a.ah;
import com.b.a.aq;
import com.b.a.ar;
import com.b.a.as;
import com.b.a.k;

/**
 * Draws one texture at the node's screen position, sized by alpha times (frame + phase) percent.
 */
public class SpriteDrawer {

    private as texture;

    private boolean visible = true;

    private ah node;
    private float alpha;
    private float scaleX;
    private float scaleY;
    private int width;
    private int height;
    private k renderer;
    private int layer;
    private int frame;
    private aq tint;
    private int phase;

    public SpriteDrawer(ah node, as texture, float alpha,
                        float scaleX, float scaleY, int spriteWidth, int spriteHeight,
                        k renderer, int layer, aq tint,
                        int frame, int phase) {

        this.node = node;
        this.texture = texture;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.width = spriteWidth;
        this.height = spriteHeight;
        this.renderer = renderer;
        this.layer = layer;
        this.tint = tint;
        this.frame = frame;
        this.phase = phase;
    }

    public void draw() {
        // When hidden, the projection is skipped as well.
        if(visible) {
            //Get the screen position of the node
            ar screenPosition = aa.a( renderer, node);

            // alpha 1 with frame 50 and phase 50 gives 1.0, full size; frame + phase 0 gives 0.
            float composite = alpha * (((float) frame + phase) * 0.01f);

            float newW = width*composite;
            float newH = height*composite;
            // scaleX and scaleY pick the anchor within the scaled size; e.g. 0.5 with newW 64
            // gives offX 32, centring the sprite. Casts truncate.
            int offX = (int) (scaleX*newW);
            int offY = (int) (scaleY*newH);

            //Draw the sprite
            renderer.a(texture,
                    0, 0,
                    (int) screenPosition.b - (offX), (int) screenPosition.c - (offY),
                    width, height, (int)newW, (int)newH,
                    layer, true, tint);
        }
    }

    public void setSize(float alpha) {
        this.alpha = alpha;
    }

    public void setBrightness(int layer) {
        this.layer = layer;
    }

    public void setColor(aq tint) {
        this.tint = tint;
    }

    public void setFrameBuffer(k renderer) {
        this.renderer = renderer;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
