package com.ralnonor.lwp.midnight_light;

import net.rbgrn.android.glwallpaperservice.l;

/**
 * Class to handle wallpaper functionality
 *
 */
class WallpaperEngine extends l {

    MidnightLightRenderer renderer;
    final WallpaperService service;

    /** 
     * Constructor
     * 
     * @param service reference to the WallpaperService object
     */
    public WallpaperEngine(WallpaperService service) {

        super(service);

        // Initialise renderer
        this.renderer = new MidnightLightRenderer(WallpaperService.appContext);

        // Store service reference
        this.service = service;

        // Set the renderer
        a(renderer);

        // Set the render mode
        a(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // renderer is nulled after release so a repeated onDestroy does not release it twice.
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
            float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
                yPixelOffset);

        // Only the horizontal offset (0 to 1 across the home screens) and its step are passed on.
        renderer.onOffsetsChanged(xOffset, xOffsetStep);
    }

}
