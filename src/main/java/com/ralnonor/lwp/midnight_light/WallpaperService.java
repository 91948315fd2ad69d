package com.ralnonor.lwp.midnight_light;

import android.content.Context;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * Class to initiate WallpaperEngine
 */
public class WallpaperService extends GLWallpaperService {

    /**
     * Holds the application context
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Store a reference to our application context
        appContext = getApplicationContext();
    }

    @Override
    public Engine onCreateEngine() {
        // WallpaperEngine reads appContext, which onCreate sets before the system asks for an
        // engine.
        return new WallpaperEngine(this);
    }
}
