package com.ralnonor.lwp.midnight_light;

import com.b.a.aa;
import com.b.a.ah;
import com.b.a.aq;
import com.b.a.ar;
import com.b.a.as;
import com.b.a.k;

/**
 * Draws one texture at the node's screen position, sized by size times (screenWidth +
 * screenHeight) percent.
 */
public class SpriteDrawer {

    private as texture;

    private boolean visible = true;

    private ah node;
    private float size;
    private float anchorX;
    private float anchorY;
    private int width;
    private int height;
    private k frameBuffer;
    private int brightness;
    private int screenWidth;
    private aq tint;
    private int screenHeight;

    public SpriteDrawer(ah node, as texture, float size,
                        float anchorX, float anchorY, int spriteWidth, int spriteHeight,
                        k frameBuffer, int brightness, aq tint,
                        int screenWidth, int screenHeight) {

        this.node = node;
        this.texture = texture;
        this.size = size;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.width = spriteWidth;
        this.height = spriteHeight;
        this.frameBuffer = frameBuffer;
        this.brightness = brightness;
        this.tint = tint;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void draw() {
        // When hidden, the projection is skipped as well.
        if(visible) {
            //Get the screen position of the node
            ar screenPosition = aa.a( frameBuffer, node);

            // size 1 with a screen width and height that add up to 100 gives 1.0, full size; a sum of
            // 0 gives 0.
            float composite = size * ((screenWidth + screenHeight) * 0.01f);

            float newW = width*composite;
            float newH = height*composite;
            // anchorX and anchorY pick the anchor within the scaled size; e.g. 0.5 with newW 64
            // gives offX 32, centring the sprite. Casts truncate.
            int offX = (int) (anchorX*newW);
            int offY = (int) (anchorY*newH);

            //Draw the sprite
            frameBuffer.a(texture,
                    0, 0,
                    (int) screenPosition.b - offX, (int) screenPosition.c - offY,
                    width, height, (int)newW, (int)newH,
                    brightness, true, tint);
        }
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColor(aq tint) {
        this.tint = tint;
    }

    public void setFrameBuffer(k frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
