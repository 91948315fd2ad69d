package net.rbgrn.android.glwallpaperservice;

import android.service.wallpaper.WallpaperService;

/** Stand-in for the GL wallpaper library's service: a plain WallpaperService, whose engine is l. */
public abstract class GLWallpaperService extends WallpaperService {
}
