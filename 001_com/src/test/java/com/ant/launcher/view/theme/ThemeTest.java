/*
 * These tests follow a theme from the menu through to the home screen. A local CategoryServer on
 * port 8290 serves the theme list and packages from a data folder. The menu's wallpaper entry
 * opens UIMainActivity on tab 1, where ThemeFragment lists two built-in themes and then the
 * server's. ThemeInfoActivity's single button downloads, shows progress and applies. Because an
 * apply relaunches the home screen, the tests start a new launcher and read BitmapUtils.iconRadius
 * and Setting.AppTheme to see which theme took effect.
 */
package com.ant.launcher.view.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ant.launcher.BitmapUtils;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.common.FileMd5;
import com.ant.launcher.data.ThemeRepository;
import com.ant.launcher.domain.AntTheme;
import com.ant.launcher.theme.ThemeManager;
import com.ant.launcher.view.menu.UIMainActivity;
import com.ant.server.CategoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

/**
 * The theme tab from the menu, a theme's details, its download from the stand-in server and Apply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeTest {
    private Application app;
    private CategoryServer server;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port must match the theme URLs the tests build. The data path is relative, so the
        // tests must run from a directory that has ../stubs/server/target/data beside it.
        server = new CategoryServer(8290, new File("../stubs/server/target/data"));
        server.start();
        // An SD card with 40 MB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        // A new process: the theme manager starts with this application.
        ThemeManager.getInstance(app).init(app);
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Applying the default theme puts iconRadius and the saved theme id back, because both
        // outlive a test.
        ThemeManager.getInstance(app).applyTheme(ThemeManager.getDefaultTheme());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls up to 250 times with 20 ms sleeps, about 5 seconds in all, idling the main
        // looper each time so callbacks posted from background work can run. On a timeout it
        // returns quietly, and the assertion that follows is what fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ThemeFragment openThemeTab() throws InterruptedException {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_wallpaper).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UIMainActivity.class.getName(), intent.getComponent().getClassName());
        // The menu's own intent is reused, with index 1 selecting the theme tab.
        UIMainActivity activity = Robolectric.buildActivity(UIMainActivity.class, intent.putExtra("index", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeFragment fragment = (ThemeFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        // Three items are expected: the two built-in themes and the one the server lists.
        waitFor(() -> fragment.adapter.getItemCount() == 3);
        return fragment;
    }

    private ThemeInfoActivity openDetails(AntTheme theme) {
        return Robolectric.buildActivity(ThemeInfoActivity.class,
                new Intent(app, ThemeInfoActivity.class).putExtra("theme", theme)).setup().get();
    }

    /** Taps Apply and starts the home screen as the apply relaunches it. */
    private void apply(ThemeInfoActivity info) throws InterruptedException {
        Button button = (Button) info.findViewById(R.id.button);
        assertEquals(info.getString(R.string.apply), button.getText().toString());
        button.performClick();
        Intent relaunch = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, relaunch.getAction());
        assertTrue(info.isFinishing());
        launcher = StandInDevice.startLauncher();
    }

    @Test
    public void themeTabListsTheBuiltInThemesThenTheServersAndAServerThemeDownloadsAndApplies() throws Exception {
        ThemeFragment fragment = openThemeTab();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
        assertEquals(app.getString(R.string.theme_default), ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText());
        assertEquals(app.getString(R.string.theme_android), ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText());
        // Row 2 shows the name that comes from the server's list, unlike the built-in rows, whose
        // names come from string resources.
        assertEquals("Android", ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText());

        list.getChildAt(2).performClick();
        // A row tap starts ThemeInfoActivity with the row's AntTheme as the serializable extra
        // "theme".
        Intent details = shadowOf(fragment.getActivity()).getNextStartedActivity();
        AntTheme theme = (AntTheme) details.getSerializableExtra("theme");
        ThemeInfoActivity info = Robolectric.buildActivity(ThemeInfoActivity.class, details).setup().get();
        Button button = (Button) info.findViewById(R.id.button);
        // A theme that is not yet saved locally offers Download rather than Apply.
        assertEquals(info.getString(R.string.download), button.getText().toString());
        button.performClick();
        // The test treats a button tag of "1" as the download having finished and the theme being
        // ready to apply.
        waitFor(() -> "1".equals(button.getTag()));

        AntTheme saved = new ThemeRepository().getLocalTheme(app, theme.themeId);
        assertNotNull(saved);
        // The finished package must be saved in ThemeRepository, with an MD5 at localPath equal to
        // the md5 the server listed.
        assertEquals(theme.md5, FileMd5.computeMd5(saved.localPath));
        // The launcher's own 10dp corner, at xhdpi's density of 2, gives 20 px before the apply.
        assertEquals(20, BitmapUtils.iconRadius);
        apply(info);
        // The package's icon corner of 12dp (24 px here) instead of the launcher's 10dp.
        assertEquals(24, BitmapUtils.iconRadius);
        assertEquals(theme.themeId, Setting.AppTheme.getCurrentTheme(app));

        // At the next start the saved theme is applied again.
        ThemeManager.getInstance(app).init(app);
        assertEquals(theme.themeId, ThemeManager.getInstance(app).getTheme().themeId);

        // Applying local theme 0 must bring the 20 px corner back and store 0 as the current
        // theme.
        apply(openDetails(new ThemeRepository().getLocalTheme(app, 0)));
        assertEquals(20, BitmapUtils.iconRadius);
        assertEquals(0, Setting.AppTheme.getCurrentTheme(app));
    }

    @Test
    public void localThemesOpenFromTheThemeTabAndThePackageThemeApplies() throws Exception {
        ThemeFragment fragment = openThemeTab();
        // button_right on the tab's activity opens LocalThemeActivity.
        fragment.getActivity().findViewById(R.id.button_right).performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        LocalThemeActivity local = Robolectric.buildActivity(LocalThemeActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) local.findViewById(R.id.list);
        // Two themes are listed, the built-in ones, since nothing is downloaded in this test.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 holds the package theme, AntTheme.THEME_ANDROID, whose corner is the 24 px one.
        list.getChildAt(1).performClick();
        ThemeInfoActivity info = Robolectric.buildActivity(ThemeInfoActivity.class,
                shadowOf(local).getNextStartedActivity()).setup().get();
        apply(info);
        assertEquals(AntTheme.THEME_ANDROID, ThemeManager.getInstance(app).getTheme().themeId);
        assertEquals(24, BitmapUtils.iconRadius);
    }

    @Test
    public void aPackageWhoseMd5DoesNotMatchIsNotApplied() {
        AntTheme theme = new ThemeRepository().loadTheme(app, AntTheme.THEME_ANDROID);
        // The package theme is saved under a new id with an md5 that differs from its file's, so
        // it looks like a download that went wrong.
        theme.themeId = 7;
        theme.md5 = "0123456789abcdef0123456789abcdef";
        new ThemeRepository().saveTheme(app, theme);

        Button button = (Button) openDetails(theme).findViewById(R.id.button);
        // With the md5 not matching, the details screen offers Download, and applyTheme keeps
        // theme 0 current.
        assertEquals(app.getString(R.string.download), button.getText().toString());
        ThemeManager.getInstance(app).applyTheme(theme);
        assertEquals(0, ThemeManager.getInstance(app).getTheme().themeId);
    }

    @Test
    public void withoutSpaceADownloadSaysSoAndCanBeTriedAgain() {
        // 100 available blocks is a hundredth of the setup's 10000, about 400 KB, too little for
        // the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 100, 100);
        AntTheme theme = new AntTheme();
        theme.themeId = 1;
        theme.packageName = "com.ant.launcher.theme.android";
        theme.previewUrl = new String[0];
        ThemeInfoActivity info = openDetails(theme);
        info.findViewById(R.id.button).performClick();
        // The space check must fail before any download starts, leaving downloading false so the
        // button can be tapped again.
        assertEquals(app.getString(R.string.storage_space_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(info.downloading);
    }

    @Test
    public void aTapWhileTheDownloadRunsDoesNotApplyTheTheme() {
        AntTheme theme = new AntTheme();
        theme.themeId = 1;
        theme.previewUrl = new String[0];
        ThemeInfoActivity info = openDetails(theme);
        // The button as a running download shows it.
        info.showDownloadProgress(40);
        info.findViewById(R.id.button).performClick();
        // The tap must neither start the relaunch nor finish the details screen.
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        assertFalse(info.isFinishing());
    }

    @Test
    public void aDownloadOfMoreThan21MbReports100Percent() throws Exception {
        File big = new File("../stubs/server/target/data/themes/big.apk");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 22 MB of zeros that take no room on the disk
            file.setLength(22L * 1024 * 1024);
        }
        AntTheme theme = new AntTheme();
        theme.themeId = 1;
        theme.previewUrl = new String[0];
        // The /files/ path serves files from the server's data folder, so this URL reaches the
        // file written above.
        theme.themeUrl = "http://localhost:8290/files/themes/big.apk";
        ThemeInfoActivity info = openDetails(theme);
        Button button = (Button) info.findViewById(R.id.button);
        button.performClick();
        // The progress shown last before the finished download shows Download again.
        String shown = "";
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Main-looper tasks are run one at a time while downloading stays true, and the button
        // text is recorded before each one. The last text seen is therefore the last progress
        // shown before the download ends, which for 22 MB must read 100 %.
        for (int i = 0; i < 250 && info.downloading; i++) {
            Thread.sleep(20);
            for (; !looper.isIdle() && info.downloading; looper.runOneTask()) {
                shown = button.getText().toString();
            }
        }
        // The file is deleted before the assertion, so a failure does not leave 22 MB in the
        // server folder.
        big.delete();
        assertEquals(info.getString(R.string.downing) + "(100%)", shown);
    }
}
