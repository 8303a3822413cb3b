/*
 * Sets the image that the image loader cached for activity.imageUrl as the system wallpaper. All
 * its inputs are read from the activity when the task runs: the url, the crop check box, the crop
 * view and the recorded screen size. If crop mode is off, the whole bitmap is set. If it is on,
 * the crop view's frame is scaled to bitmap pixels and that part is cut out and set. Both paths
 * record the wallpaper dimensions first, then the Launcher is brought to the front.
 */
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

class SetWallpaperTask implements Worker {
    final WallpaperInfoActivity activity;

    SetWallpaperTask(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the cached download of imageUrl as the wallpaper, cropped when crop mode is checked,
     * then returns to the Launcher.
     */
    public void doWork(Context context, Task task) {
        // WallpaperManager is taken with the activity as its context.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        File file = ImageLoader.getInstance().getDiskCache().get(activity.imageUrl);
        // No cached file means the download hasn't finished. Nothing is set and the Launcher is
        // not opened.
        if(file == null || !file.exists())
            Toast.makeText(activity, R.string.downing_not_over, Toast.LENGTH_LONG).show();
        else {
            Logger.error("======setWallpaper=====1==" + activity.cropModeCheckBox.isChecked() + "   " + activity.cropView.getMeasuredHeight());
            if(!activity.cropModeCheckBox.isChecked()) {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                    // Uncropped: the wallpaper dimensions follow the full bitmap size.
                    WallpaperCropActivity.updateWallpaperDimensions(activity, bitmap.getWidth(), bitmap.getHeight());
                    wallpaperManager.setBitmap(bitmap);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The whole image is decoded first. The cut below makes a second bitmap, so
                    // both exist at once.
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                    // CropView always gives top 0 and the view's full height, so the cut spans the
                    // whole image height.
                    Rect rect = activity.cropView.getClipRect();
                    // The clip rect is in crop-view pixels. Scaling by bitmap height over view
                    // height maps it to bitmap pixels. E.g. 2400/1200 gives 2, so left 100 becomes
                    // 200.
                    float scale = (float)bitmap.getHeight() / activity.cropView.getMeasuredHeight();
                    // One factor, taken from the heights, scales both axes. Example: scale 2 and a
                    // rect 600 wide starting at 100 give a cut 1200 wide from x 200.
                    Bitmap cropped = Bitmap.createBitmap(bitmap, (int)(rect.left * scale), (int)(rect.top * scale), (int)(rect.width() * scale), (int)(rect.height() * scale));

                    Logger.error(cropped.getWidth() + "--" + cropped.getHeight() + "=======setWallpaper=======" + bitmap.getWidth() + "  " + bitmap.getHeight());
                    // Cropped: the dimensions are the screen width and height recorded by the
                    // preview.
                    WallpaperCropActivity.updateWallpaperDimensions(activity, activity.screenWidth, activity.screenHeight);
                    wallpaperManager.setBitmap(cropped);
                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                catch(Error e) {
                    e.printStackTrace();
                }
            }
            // Reached whether or not setting the wallpaper succeeded. CLEAR_TOP plus SINGLE_TOP
            // brings back the existing Launcher instead of stacking a new one.
            Intent intent = new Intent(activity, Launcher.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
