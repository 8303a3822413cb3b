package com.ant.launcher.view.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.widget.Toast;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.util.Logger;
import com.async.task.Task;
import com.async.task.Worker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class SetWallpaperCallback implements Worker {
    final WallpaperInfoActivity activity;

    SetWallpaperCallback(WallpaperInfoActivity wallpaperinfoactivity) {
        activity = wallpaperinfoactivity;
    }

    /**
     * Sets the cached download of imageUrl as the wallpaper, cropped when crop mode is checked,
     * then returns to the Launcher.
     */
    public void doWork(Context context, Task result) {
        WallpaperManager wallpapermanager;
        File file;
        wallpapermanager = WallpaperManager.getInstance(activity);
        file = ImageLoader.getInstance().getDiskCache().get(activity.imageUrl);
        // No cached file means the download hasn't finished. Nothing is set and the Launcher is
        // not opened.
        if(file == null || !file.exists())
            Toast.makeText(activity, R.string.downing_not_over, 1).show();
        else {
            Logger.error((new StringBuilder()).append("======setWallpaper=====1==").append(activity.cropModeCheckBox.isChecked()).append("   ").append(activity.cropView.getMeasuredHeight()).toString());
            if(!activity.cropModeCheckBox.isChecked()) {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                    // Uncropped: the wallpaper dimensions follow the full bitmap size.
                    WallpaperCropActivity.updateWallpaperDimensions(activity, bitmap.getWidth(), bitmap.getHeight());
                    wallpapermanager.setBitmap(bitmap);
                }
                catch(IOException ioexception) {
                    ioexception.printStackTrace();
                }
            } else {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                    Rect rect = activity.cropView.getClipRect();
                    // The clip rect is in crop-view pixels. Scaling by bitmap height over view
                    // height maps it to bitmap pixels. E.g. 2400/1200 gives 2, so left 100 becomes
                    // 200.
                    float scale = (float)bitmap.getHeight() / (float)activity.cropView.getMeasuredHeight();
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, (int)((float)rect.left * scale), (int)((float)rect.top * scale), (int)((float)rect.width() * scale), (int)((float)rect.height() * scale));

                    Logger.error((new StringBuilder()).append(bitmap1.getWidth()).append("--").append(bitmap1.getHeight()).append("=======setWallpaper=======").append(bitmap.getWidth()).append("  ").append(bitmap.getHeight()).toString());
                    // Cropped: the dimensions are the screen width and height recorded by the
                    // preview.
                    WallpaperCropActivity.updateWallpaperDimensions(activity, activity.mode, activity.screenHeight);
                    wallpapermanager.setBitmap(bitmap1);
                }
                catch(FileNotFoundException filenotfoundexception) {
                    filenotfoundexception.printStackTrace();
                }
                catch(IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
                catch(Error error) {
                    error.printStackTrace();
                }
            }
            // Reached whether or not setting the wallpaper succeeded. CLEAR_TOP plus SINGLE_TOP
            // brings back the existing Launcher instead of stacking a new one.
            Intent intent = new Intent(activity, Launcher.class);
            intent.addFlags(0x4000000);
            intent.addFlags(0x20000000);
            activity.startActivity(intent);
        }
    }
}
