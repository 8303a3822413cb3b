/*
 * These tests cover the wallpaper screens against CategoryServer on port 8290. UIMainActivity
 * opens on WallpaperListFragment, which lists the server's wallpapers and caches the list, and a
 * row opens WallpaperInfoActivity with the image URL as its data. The preview sets the image,
 * whole or cut to its crop frame, as the system wallpaper, which the tests read back from the
 * WallpaperManager shadow. It can also save the image under external storage. Loading runs off the
 * main looper, so every step polls, and the tests shrink the mounted storage to reach the space
 * checks.
 */
package com.ant.launcher.view.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.view.menu.UIMainActivity;
import com.ant.server.CategoryServer;
import com.ant.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The wallpaper tab against the stand-in server, the preview, setting and saving a wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperTest {
    private Application app;
    private CategoryServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CategoryServer(8290, new File("../stubs/server/target/data"));
        server.start();
        // An SD card with 40 MB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls up to 250 times at 20 ms intervals, about 5 seconds, idling the main looper
        // each time. It returns without error on a timeout, leaving the failure to the next
        // assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private WallpaperListFragment openWallpaperTab() throws InterruptedException {
        // Built with no extras, UIMainActivity opens on the wallpaper tab.
        UIMainActivity activity = Robolectric.buildActivity(UIMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperListFragment fragment = (WallpaperListFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        // The wait also ends on the empty view, so a failed load stops waiting at once instead of
        // after 5 seconds.
        waitFor(() -> fragment.progressBar.getVisibility() == View.GONE && fragment.recyclerView.getChildCount() > 0
                || fragment.emptyView.getVisibility() == View.VISIBLE);
        return fragment;
    }

    private WallpaperInfoActivity openFirstWallpaper() throws InterruptedException {
        WallpaperListFragment fragment = openWallpaperTab();
        fragment.recyclerView.getChildAt(0).performClick();
        // Not on Wi-Fi: the tip asks first.
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button goes ahead with the preview.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The intent data is the wallpaper's URL string exactly as the list holds it.
        assertEquals(fragment.wallpapers.get(0), intent.getData().toString());
        WallpaperInfoActivity info = Robolectric.buildActivity(WallpaperInfoActivity.class, intent).setup().get();
        // The progress view going GONE marks the image as loaded.
        waitFor(() -> info.findViewById(R.id.progress).getVisibility() == View.GONE);
        return info;
    }

    private Bitmap setWallpaper(WallpaperInfoActivity info) throws InterruptedException {
        info.findViewById(R.id.setting_wallpaper).performClick();
        // Setting the wallpaper finishes in the background and then starts the Launcher. peek
        // leaves the intent in place, so the next line can still take it.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(Launcher.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void theTabListsTheServersWallpapersAndASecondOpenReadsTheCache() throws Exception {
        // Three wallpapers come from the server. The second open, with the server stopped, must
        // still list all three from the cache and keep the empty view hidden.
        assertEquals(3, openWallpaperTab().wallpapers.size());
        server.stop();
        server = null;
        WallpaperListFragment again = openWallpaperTab();
        assertEquals(3, again.wallpapers.size());
        assertEquals(View.GONE, again.emptyView.getVisibility());
    }

    @Test
    public void withNoServerTheTabShowsNetworkFail() throws Exception {
        server.stop();
        server = null;
        // With neither a server nor a cached list, the empty view must show.
        assertEquals(View.VISIBLE, openWallpaperTab().emptyView.getVisibility());
    }

    @Test
    public void aPreviewSetsTheWholeImageOrTheCroppedPartAsTheWallpaper() throws Exception {
        WallpaperInfoActivity info = openFirstWallpaper();
        // The preview loads the _1080 variant of the listed URL. The wide test relies on the same
        // rule, opening wide.png while only wide_1080.png exists.
        assertTrue(info.imageUrl.endsWith("_1080.png"));
        Bitmap whole = setWallpaper(info);
        // The whole image is set unscaled, at 1080 by 1920.
        assertEquals(1920, whole.getHeight());
        assertEquals(1080, whole.getWidth());

        info.cropModeCheckBox.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, info.cropView.getVisibility());
        // A frame half the view's width wide must crop about half the 1080 px image, 540 px, with
        // 2 px allowed for rounding.
        info.cropView.setCropSize(info.cropView.getWidth() / 2, info.cropView.getWidth());
        Bitmap cropped = setWallpaper(info);
        assertEquals(540, cropped.getWidth(), 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void croppingAWideImageSetsTheFramedPart() throws Exception {
        // Twice as wide as high: red, and blue at the right end.
        Bitmap wide = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Canvas canvas = new Canvas(wide);
        // Columns 40 to 63 turn blue, the right 24 of the 64.
        canvas.clipRect(40, 0, 64, 32);
        canvas.drawColor(Color.BLUE);
        // The file is written into the server's folder under the _1080 name, because that is the
        // variant the preview requests.
        File file = new File("../stubs/server/target/data/wallpapers/wide_1080.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperInfoActivity info = Robolectric.buildActivity(WallpaperInfoActivity.class,
                new Intent().setData(Uri.parse("http://localhost:8290/files/wallpapers/wide.png"))).setup().get();
        waitFor(() -> info.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The file can go as soon as loading ends, because the image is then in memory.
        file.delete();
        info.cropModeCheckBox.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Dragged to the right end.
        info.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        info.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 700, 100, 0));
        Bitmap cropped = setWallpaper(info);
        assertEquals(32, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
    }

    @Test
    public void savingWritesTheFileOnceAndTheSecondSaveSaysItIsThere() throws Exception {
        WallpaperInfoActivity info = openFirstWallpaper();
        // A first try with too little room saves nothing, and the next try saves the file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 100, 100);
        info.findViewById(R.id.download).performClick();
        // The first save must fail with the sdcard_not_space toast.
        waitFor(() -> info.getString(R.string.sdcard_not_space).equals(ShadowToast.getTextOfLatestToast()));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        info.findViewById(R.id.download).performClick();
        // The name comes from the MD5 of the image URL, so the same wallpaper always maps to the
        // same file. That is how the second save finds the existing file.
        File saved = new File(Environment.getExternalStorageDirectory(),
                "AntLauncher/AntWallpaper/wallpaper_" + WallpaperInfoActivity.md5Hex(info.imageUrl) + ".png");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(info.getString(R.string.save_file_to_gallery)));
        assertTrue(saved.length() > 0);
        // The last broadcast must ask the media scanner to index the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        info.findViewById(R.id.download).performClick();
        // The second save writes nothing and reports, with its path, that the file is already
        // there.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getPath()));
    }

    @Test(expected = FileNotFoundException.class)
    public void copyingAMissingFileFailsInsteadOfPassingForSaved() throws Exception {
        // copyFile must throw FileNotFoundException for a source that does not exist, rather than
        // return as if the copy succeeded.
        FileUtils.copyFile(new File(app.getCacheDir(), "missing.png"), new File(app.getCacheDir(), "copy.png"));
    }

    @Test
    public void anImageFromTheGalleryOpensInThePreview() throws Exception {
        WallpaperListFragment fragment = openWallpaperTab();
        Activity activity = fragment.getActivity();
        activity.findViewById(R.id.button_right).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // button_right opens a picker by ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/1");
        // receiveResult hands the activity a picked content URI, as if chosen in the gallery. The
        // activity must then start the preview with that URI as its data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(WallpaperInfoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(image, preview.getData());
    }
}
