/*
 * Drives the launcher through package broadcasts, shortcut-install requests and a locale change,
 * then checks both the bound views and the favorites rows that the content resolver returns. Each
 * test starts a fresh launcher on the StandInDevice apps, with the static workspace page reset
 * first. Every broadcast is followed by settle, which lets the loader thread and the main looper
 * drain in turn, so assertions read state only after the model has applied the change and the
 * launcher has bound it. iconOf and query tie the two sides together: a row's container, screen
 * and cell lead to the view that should sit there.
 */
package com.ant.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ant.launcher.data.AppTypeDao;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Apps installed, updated and removed while the launcher runs, and shortcuts other apps ask for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackageChangeTest {
    /**
     * The Robolectric application, used to send broadcasts and to reach the content resolver and
     * the shadowed package manager.
     */
    private Application app;
    /**
     * The activity returned after its first load is bound; every view lookup in the tests goes
     * through it.
     */
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // currentPage is static, so it outlives each test's launcher; resetting it before the
        // start keeps the starting page independent of test order.
        Workspace.currentPage = 0;
        // The apps must be registered before the launcher starts, or its first load would not see
        // them.
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
        // startLauncher waits only for the load-over broadcast, so settle drains whatever is still
        // queued on the loader.
        settle();
    }

    @Test
    public void installedAppIsPlacedMarkedNewAndListed() throws Exception {
        // installApp only registers the package with the package manager; the launcher learns of
        // it through the broadcast that follows.
        StandInDevice.installApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");

        // The icon is found through its database row, so this also checks that the row and the
        // bound view agree.
        ShortcutInfo info = (ShortcutInfo) iconOf("Notes").getTag();
        assertEquals("Notes", info.title.toString());
        assertEquals(1, info.isNew);
        // The all-apps map is keyed by component, so the lookup uses the same package and class
        // given to installApp.
        assertNotNull(LauncherApp.getInstance().getModel().allApps.get(
                new ComponentName("com.example.notes", "com.example.notes.NotesActivity")));
    }

    @Test
    public void installedAppOfAKnownCategoryGoesIntoItsFolderAndTheTipShows() throws Exception {
        // The category is recorded before the install, so the new app is steered by it; the same
        // number serves below as the app type, the foldersByType key and the expected container
        // value.
        new AppTypeDao().setAppType(app, "com.example.go", 1003);
        StandInDevice.installApp("com.example.go", "com.example.go.GoActivity", "Go");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.go");

        // foldersByType is keyed by long, hence 1003L rather than the int passed to setAppType.
        FolderInfo games = Launcher.foldersByType.get(1003L);
        // The new app is expected as the last entry of the folder's contents.
        assertEquals("Go", games.contents.get(games.contents.size() - 1).title.toString());
        // The folder's own view on its screen must carry the same FolderInfo object that the map
        // holds.
        assertSame(games, launcher.getCellLayout(-100L, games.screenId).getChildAtCell(games.cellX, games.cellY).getTag());
        Cursor c = query("title=?", "Go");
        assertTrue(c.moveToFirst());
        assertEquals(1003, c.getInt(c.getColumnIndex("container")));
        c.close();
        // Advancing the main looper's clock by 600 ms runs the posts delayed up to then, which the
        // tip check below depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The tip is read from the last view added to the window manager, so it must be the most
        // recent window.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View tip = windows.get(windows.size() - 1).findViewById(R.id.app_category);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Go", ((TextView) tip.findViewById(R.id.app)).getText().toString());
        // The folder name shown must equal the title AppTypeDao gives for the same type.
        assertEquals(AppTypeDao.getFolderTitle(app, 1003), ((TextView) tip.findViewById(R.id.folder_name)).getText().toString());
    }

    @Test
    public void updatedAppShowsItsNewTitle() throws Exception {
        // Reinstalling an installed package under a new label is the update; the test expects
        // Settings at cell 0,2 of screen 0.
        StandInDevice.installApp("com.android.settings", "com.android.settings.Settings", "System");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "com.android.settings");

        View icon = launcher.getWorkspace().getScreenWithId(0).getChildAtCell(0, 2);
        assertEquals("System", ((ItemInfo) icon.getTag()).title.toString());
        // The new title must reach the database as well as the view.
        Cursor c = query("title=?", "System");
        assertTrue(c.moveToFirst());
        c.close();
    }

    @Test
    public void updatedAppInAFolderShowsItsNewTitleOnTheFolderScreen() throws Exception {
        // The folder at cell 2,2 is opened and closed once before the update, so reopening it
        // afterwards shows whether its already-built screen picked up the new title.
        View tools = launcher.getWorkspace().getScreenWithId(0).getChildAtCell(2, 2);
        tools.performClick();
        launcher.onBackPressed();
        StandInDevice.installApp("com.android.calculator2", "com.android.calculator2.Calculator", "Calc");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "com.android.calculator2");

        tools.performClick();
        View icon = launcher.getOpenFolder().getCurrentPage().getViewAt(0, 0);
        // The icon's title is read by reflection from a field named title on the view.
        assertEquals("Calc", ReflectionHelpers.getField(icon, "title").toString());
    }

    @Test
    public void removedAppsLeaveThePageAndTheDatabaseAndTheirEmptiedFolderGoes() throws Exception {
        // Each package leaves the package manager before its broadcast, so the launcher finds it
        // gone when it queries, and the loop settles after each one.
        String[] packages = {"com.android.settings", "com.android.calculator2", "com.android.deskclock"};
        for (String packageName : packages) {
            shadowOf(app.getPackageManager()).removePackage(packageName);
            sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, packageName);
        }

        CellLayout firstPage = launcher.getWorkspace().getScreenWithId(0);
        assertNull(firstPage.getChildAtCell(0, 2));
        assertNull(firstPage.getChildAtCell(2, 2));
        // One query covers the three app rows and any row of folder type 1002, so a count of zero
        // means both the shortcuts and their emptied folder were deleted.
        Cursor c = query("title in (?, ?, ?) or folderType=1002", "Settings", "Calculator", "Clock");
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void afterAnUninstallTheOtherAppsKeepTheirIconsInFoldersAndAllApps() throws Exception {
        shadowOf(app.getPackageManager()).removePackage("com.android.settings");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.android.settings");
        // Opening all apps after the uninstall makes the launcher bind its list; the idle that
        // follows runs that binding.
        launcher.showAllApps();
        shadowOf(Looper.getMainLooper()).idle();

        FolderInfo tools = (FolderInfo) launcher.getWorkspace().getScreenWithId(0).getChildAtCell(2, 2).getTag();
        for (ItemInfo item : tools.contents) {
            // Every remaining folder item must still resolve an icon through the launcher's icon
            // cache.
            assertNotNull(((ShortcutInfo) item).getIcon(launcher.getIconCache()));
        }
    }

    @Test
    public void appsOnUnavailableStorageLeaveThePage() throws Exception {
        // Unavailable storage names its packages in EXTRA_CHANGED_PACKAGE_LIST rather than in a
        // data URI, so sendPackageBroadcast does not apply here.
        Intent intent = new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        app.sendBroadcast(intent.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[]{"com.android.settings"}));
        settle();

        assertNull(launcher.getWorkspace().getScreenWithId(0).getChildAtCell(0, 2));
    }

    @Test
    public void installShortcutAddsOneShortcutAndARepeatAddsNone() throws Exception {
        // The same intent is sent twice with a settle after each, and the favorites table must end
        // with a single News row.
        Intent request = shortcutRequest("News");
        app.sendBroadcast(request);
        settle();
        app.sendBroadcast(request);
        settle();

        assertEquals("News", ((ItemInfo) iconOf("News").getTag()).title.toString());
        Cursor c = query("title=?", "News");
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void installShortcutWaitsWhileTheLauncherLoads() throws Exception {
        // refresh puts the launcher back into loading, so a request sent now must be held and not
        // written.
        launcher.refresh();
        app.sendBroadcast(shortcutRequest("News"));
        settle();
        Cursor c = query("title=?", "News");
        assertEquals(0, c.getCount());
        c.close();

        // Ending the load releases the held request, which then yields exactly one row.
        launcher.setLoading(false);
        settle();
        c = query("title=?", "News");
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void localeChangeReloadsTheHomeScreen() throws Exception {
        // The Settings row is moved to cellY 4 in the database alone, so its view moves only if
        // the locale change reloads the home screen from the database.
        ContentValues values = new ContentValues();
        values.put("cellY", 4);
        app.getContentResolver().update(LauncherSettings.Favorites.FAVORITES_URI, values, "title=?", new String[]{"Settings"});
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        settle();

        View icon = launcher.getWorkspace().getScreenWithId(0).getChildAtCell(0, 4);
        assertEquals("Settings", ((ItemInfo) icon.getTag()).title.toString());
    }

    /**
     * Grants the install-shortcut permission, then builds a request whose target intent views a
     * web address under the given name; the same intent can be sent again unchanged.
     */
    private Intent shortcutRequest(String name) {
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        Intent request = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        request.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/news")));
        return request.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
    }

    /**
     * The view at the cell that the database gives the item of this title.
     */
    private View iconOf(String title) {
        Cursor c = query("title=?", title);
        assertTrue(c.moveToFirst());
        // The row's container and screen pick the CellLayout and its cellX and cellY the child; an
        // empty cell gives null, and a missing row has already failed the assertion above.
        View view = launcher.getCellLayout(c.getLong(c.getColumnIndex("container")), c.getLong(c.getColumnIndex("screen")))
                .getChildAtCell(c.getInt(c.getColumnIndex("cellX")), c.getInt(c.getColumnIndex("cellY")));
        c.close();
        return view;
    }

    /**
     * Reads every column of the favorites table; callers must close the cursor.
     */
    private Cursor query(String selection, String... args) {
        return app.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null, selection, args, null);
    }

    /**
     * Sends the broadcast the system sends for a package and waits until the model has applied
     * it and the launcher has bound the result.
     */
    private void sendPackageBroadcast(String action, String packageName) throws Exception {
        // The package travels as a data URI with the package scheme, as the system's own package
        // broadcasts do.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        settle();
    }

    /**
     * Finds the loader's HandlerThread by its name, then posts a marker to it four times; a marker
     * runs only after everything queued ahead of it on the loader, so its latch shows the loader
     * has caught up, and repeating lets work each side posts to the other in reply finish too.
     */
    private static void settle() throws Exception {
        Looper loader = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "launcher-loader".equals(thread.getName())) {
                loader = ((HandlerThread) thread).getLooper();
            }
        }
        for (int i = 0; i < 4; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            new Handler(loader).post(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            // The main thread keeps running what the loader posts, since the loader may wait on it.
            for (int wait = 0; !done.await(20, TimeUnit.MILLISECONDS); wait++) {
                // Up to 2000 waits of 20 ms, about 40 seconds, before the test fails instead of
                // hanging.
                assertTrue(wait < 2000);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A last idle runs whatever the loader posted to the main thread just before the
            // marker.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
