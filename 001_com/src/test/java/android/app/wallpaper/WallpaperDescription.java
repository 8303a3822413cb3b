package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class even on SDK 35, so that
 * WallpaperManager fails to load without it. This empty class lets the shadow load; SDK 35 never
 * creates one.
 */
public final class WallpaperDescription {
}
