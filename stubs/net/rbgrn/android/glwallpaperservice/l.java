package net.rbgrn.android.glwallpaperservice;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Stand-in for the GL wallpaper library's engine and its GL thread. There is no GL here: it calls
 * the renderer from the engine's surface callbacks with no GL context (null), and draws frames on
 * the main looper while it has a surface, one after another in render mode 1 (continuously).
 */
public class l extends WallpaperService.Engine {
    private static final int RENDERMODE_CONTINUOUSLY = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::drawFrame;
    private m renderer;
    private int renderMode;

    public l(GLWallpaperService service) {
        service.super();
    }

    public void a(m renderer) {
        this.renderer = renderer;
    }

    public void a(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        renderer.onSurfaceCreated(null, null);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        renderer.onSurfaceChanged(null, width, height);
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        handler.removeCallbacks(frame);
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    /**
     * Frames keep coming while the wallpaper is hidden, because this stub handles no visibility
     * change, unlike the library's engine, which pauses its GL thread then.
     */
    private void drawFrame() {
        renderer.onDrawFrame(null);
        if (renderMode == RENDERMODE_CONTINUOUSLY) {
            // about 60 frames a second
            handler.postDelayed(frame, 16);
        }
    }
}
