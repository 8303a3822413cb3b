/*
 * Hands a width and height straight to the system WallpaperManager as the desired wallpaper size.
 * The static method needs only a Context, so no instance of the activity is involved.
 */
package com.ant.launcher.view.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * The wallpaper cropper; the preview uses only its wallpaper size.
 */
public class WallpaperCropActivity extends Activity {

    /**
     * Asks the system for a wallpaper of this size, so that the image is shown as it was set.
     */
    public static void updateWallpaperDimensions(Context context, int width, int height) {
        WallpaperManager.getInstance(context).suggestDesiredDimensions(width, height);
    }
}
