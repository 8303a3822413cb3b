/*
 * Builds a small blurred snapshot of the launcher: the visible part of the wallpaper is drawn at
 * one eighth of screen size, the window's drawing cache is drawn over it at the same size, and the
 * result is blurred natively. getRealHeight gives the full display height, read through the
 * Display method the SDK level offers, so the crop matches the physical screen.
 */
package com.ant.launcher.common.util;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.ant.image.NativeImageBlur;
import com.ant.launcher.Launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WallpaperBlur {

    public static Bitmap createBlurredWallpaper(Launcher context) {
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        // Height comes from the real display size, which can exceed the app area, while width is
        // the default display width.
        int screenHeight = getRealHeight(context);
        WallpaperManager wm = WallpaperManager.getInstance(context);
        Bitmap wallpaper = null;
        try {
            // A non-bitmap drawable fails the cast; any exception is printed and wallpaper stays
            // null.
            wallpaper = ((BitmapDrawable) wm.getDrawable()).getBitmap();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A live wallpaper, or none, gives no bitmap: then the window is blurred over black.
        if (wallpaper == null) {
            wallpaper = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            wallpaper.eraseColor(Color.BLACK);
        }
        int wallpaperWidth = wallpaper.getWidth();
        int wallpaperHeight = wallpaper.getHeight();

        int widthDelta = screenWidth - wallpaperWidth;
        int heightDelta = screenHeight - wallpaperHeight;


        float increment = 0;

        // horizontal wallpaper scroll per workspace page
        if (context.getWorkspace().getChildCount() > 1) {
            // Integer division before widening: a 2160-wide wallpaper, 1080-wide screen and 5
            // pages give 1080 / 5 = 216 pixels per page.
            increment = (wallpaperWidth - screenWidth) / context.getWorkspace().getChildCount();
        }

        // A wallpaper narrower than the screen gives a negative step, clamped to zero.
        increment = Math.max(increment, 0);

        int offsetX = 0;
        int offsetY = 0;

        // A wider wallpaper is cropped to the current page's slice: on page 2 with step 216,
        // offsetX is 432.
        if (widthDelta < 0) {
            offsetX = (int) (increment * context.getCurrentPage());
        }
        // A taller wallpaper is centred vertically: 2400 tall on a 1920 screen gives heightDelta
        // -480 and offsetY 240.
        if (heightDelta < 0) {
            offsetY = Math.abs(heightDelta / 2);
        }

        // A larger dimension is cropped to screen size; a smaller one uses the whole wallpaper,
        // stretched to fill.
        wallpaperWidth = (widthDelta < 0) ? screenWidth : wallpaperWidth;
        wallpaperHeight = (heightDelta < 0) ? screenHeight : wallpaperHeight;

        // At one eighth, 1080 by 1920 becomes 135 by 240, so the blur works on a sixty-fourth of
        // the pixels.
        Bitmap blurredWallpaperBitmap = Bitmap.createBitmap(screenWidth / 8,
                screenHeight / 8, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blurredWallpaperBitmap);
        Rect src = new Rect(offsetX, offsetY, offsetX + wallpaperWidth, offsetY + wallpaperHeight);
        RectF dst = new RectF(0, 0, screenWidth / 8, screenHeight / 8);

        canvas.drawBitmap(wallpaper, src, dst, null);
        View rootView = context.getWindow().getDecorView();
        // The decor view's drawing cache holds the window's current rendering; it is scaled over
        // the wallpaper into the same rectangle and then released.
        rootView.setDrawingCacheEnabled(true);
        Bitmap windowBitmap = rootView.getDrawingCache(true);

        Rect windowRect = new Rect(0, 0, windowBitmap.getWidth(), windowBitmap.getHeight());

        canvas.drawBitmap(windowBitmap, windowRect, dst, null);
        rootView.destroyDrawingCache();
        NativeImageBlur.blurBitMap(blurredWallpaperBitmap, 20);

        // Drops the manager's reference to the wallpaper bitmap that getDrawable loaded.
        if (wm != null)
            wm.forgetLoadedWallpaper();
        return blurredWallpaperBitmap;
    }

    private static Field reflectField = null;

    public static int getRealHeight(Launcher activity) {
        Display dp = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dp.getMetrics(metrics);
        int realheight = metrics.heightPixels;
        // Below SDK 14 the metrics height is kept; 14 to 16 use getRawHeight, 17 and later
        // getRealSize; any reflection failure silently keeps the metrics height.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realheight = (Integer) mGetRawH.invoke(dp);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Method mGetRawP = Display.class.getMethod("getRealSize", Point.class);
                mGetRawP.invoke(dp, point);
                realheight = point.y;
            } catch (Exception e) {
            }
        }
        return realheight;
    }

}
