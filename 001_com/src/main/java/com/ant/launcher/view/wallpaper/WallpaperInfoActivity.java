/*
 * Shows one wallpaper image taken from the intent URI and lets the user go back, toggle a crop
 * frame, save the image into the wallpaper directory, or set it as the wallpaper. onCreate turns
 * the URI into imageUrl, which is then used as the display URL, the ImageLoader disk-cache key,
 * the input to the MD5 file name and the analytics payload. Saving copies the loader's cached file
 * instead of fetching it again. Its outcome is reported by toast runnables posted to the static
 * dispatcher, whose owner is set to this activity in onCreate.
 */
package com.ant.launcher.view.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.base.BaseActivity;
import com.ant.launcher.common.StorageDirs;
import com.ant.launcher.common.WeakHandler;
import com.ant.util.FileUtils;
import com.ant.util.Logger;
import com.ant.util.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.async.task.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WallpaperInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; each onCreate makes itself the owner, and saveToFile
     * posts its result toasts here.
     */
    private static WeakHandler dispatcher = new WallpaperInfoFadeHandler();

    CheckBox cropModeCheckBox;
    View toolbar;
    View setWallpaperButton;
    ImageView imageView;
    CropView cropView;

    /**
     * The intent URI after any size-suffix insertion; the cache lookup and the MD5 name depend on
     * this exact string, so changing its form changes both.
     */
    String imageUrl;

    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher.setOwner(this);
        setContentView(R.layout.activity_wallpaper);
        Uri uri = getIntent().getData();
        // Without data there is nothing to show, so the return keeps the rest of setup from
        // running.
        if (uri == null) {
            Logger.error("No URI passed in intent, exiting WallpaperCropActivity");
            finish();
            return;
        }
        StringBuffer uriBuffer = new StringBuffer(uri.toString());
        if (uriBuffer.toString().toLowerCase().startsWith("http://")) {
            String img = getWindowManager().getDefaultDisplay().getWidth() > 540 ? "_1080" : "_540";
            uriBuffer.insert(uriBuffer.lastIndexOf("."), img);
        }

        imageUrl = uriBuffer.toString();

        cropModeCheckBox = (CheckBox) findViewById(R.id.cropmodel);
        cropView = (CropView) findViewById(R.id.selector_frame);
        toolbar = findViewById(R.id.toolbar);
        setWallpaperButton = findViewById(R.id.setting_wallpaper);
        imageView = (ImageView) findViewById(R.id.image);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);
        screenHeight = getScreenHeight(this);
        // The spinner is made visible before the image request starts.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new WallpaperLoadListener(this));
        cropModeCheckBox.setOnCheckedChangeListener(new CheckedVisibilityListener(this));
        // The checkbox listener reacts only to later changes, so the frame's starting visibility
        // is set from the current state here.
        cropView.setVisibility(cropModeCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                // This is non-null only when the target file is new or still empty; if it already
                // holds the image, a toast gives its path and nothing is downloaded.
                File file = prepareDownloadFile();
                if (file != null) {
                    Toast.makeText(this, R.string.downing, Toast.LENGTH_LONG).show();
                    Tasks.create(new SaveWallpaperTask(this, file)).start();
                    // Plain http URLs are logged with the URL as the event type; any other scheme
                    // sends only the event name.
                    if (URLUtil.isHttpUrl(imageUrl)) {
                        Analytics.onEventWithType("Dd", imageUrl);
                    } else {
                        Analytics.onEvent("Dd");
                    }
                }
                break;
            case R.id.setting_wallpaper:
                setAsWallpaper();
                Analytics.onEvent("Dc");
                break;
        }
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Activity activity) {
        // Starts from heightPixels, which may leave out system bars, then asks for the full
        // physical height: getRawHeight by reflection on API 14–16, getRealSize on 17 and above.
        // Any reflection failure is swallowed and the heightPixels value is kept.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int height = dm.heightPixels;

        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                height = (Integer) getRawHeight.invoke(display);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(
                        display, realSize);
                height = realSize.y;
            } catch (Exception e) {
            }
        }
        return height;
    }

    private void setAsWallpaper() {

        Tasks.create(new SetWallpaperTask(this)).execute(new WallpaperProgressCallback(this));

    }

    void saveToFile(File file) {

        // Three checks run in order, each with its own toast on failure: storage mounted, at least
        // 10 MiB free, and a cached copy of imageUrl present.
        if (StorageUtils.isExternalStorageMounted()) {
            File dir = Environment.getExternalStorageDirectory();

            StatFs statFs = new StatFs(dir.getPath());
            long blockCnt = statFs.getAvailableBlocks();
            // getBlockSize is an int, but multiplying it by the long block count gives a long
            // product; e.g. 4096-byte blocks × 2560 free blocks = 10,485,760 bytes, which just
            // passes the check below.
            long availSize = statFs.getBlockSize() * blockCnt;
            if (availSize >= 10 * 1048576L) {

                // The copy needs the loader to have finished writing imageUrl to its disk cache;
                // until then the user is told the download is not finished.
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                if (cacheFile != null && cacheFile.exists()) {
                    try {
                        FileUtils.copyFile(cacheFile, file);
                        dispatcher.post(new SaveToGalleryToast(this, file));
                        // 激发系统更新文件索引操作
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scanner broadcast lets media apps index the new file.
                        intent.setData(Uri.fromFile(file));
                        this.sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    dispatcher.post(new DownloadNotFinishedToast(this));
                }

            } else {
                dispatcher.post(new NoSpaceToast(this));
            }

        } else {
            dispatcher.post(new NoSdcardToastRunnable(this));
        }
    }

    public File prepareDownloadFile() {
        // The name depends only on imageUrl, so the same image always maps to the same file.
        String md5 = md5Hex(imageUrl);
        File temp = new File(StorageDirs.getInstance(this).getWallpaperDir(), "wallpaper_" + md5 + ".png");
        // An empty file is one whose copy never ran (image not loaded yet, no room, no card).
        if (!temp.exists() || temp.length() == 0) {
            try {
                // If an empty file already exists, createNewFile just returns false, and that
                // result is ignored; the same file is still returned for reuse.
                temp.createNewFile();
                return temp;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "文件保存至" + temp.getPath(), Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Builds 32 lowercase hex digits from the 16-byte digest, padding each byte to two digits:
     * 0x0A gives "0a", and -1 masked to 255 gives "ff". Returns null if MD5 or UTF-8 is
     * unavailable.
     */
    public static String md5Hex(String s) {
        byte[] data;
        try {
            data = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5 = new StringBuilder(2 * data.length);
        for (byte b : data) {
            if ((b & 0xFF) < 0x10)
                md5.append("0");
            md5.append(Integer.toHexString(b & 0xFF));
        }
        return md5.toString();
    }

}
