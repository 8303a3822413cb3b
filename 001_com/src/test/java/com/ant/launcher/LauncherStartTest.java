/*
 * Robolectric tests of the launcher's start-up. They cover the first run's database rows and bound
 * views, taps that start or fail to start apps, a badge that follows the call log, restarts that
 * load from the database, and two helpers, CellLayout.findVacantCell and the workspace
 * comparators. setUp installs apps and resets the static page index, and each test starts the
 * launcher through StandInDevice.startLauncher. Tests that start more than once call
 * resetLoaderFlags(true, true) on the model between the starts, and each check the result of the
 * later start.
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
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ant.launcher.common.FileMd5;
import com.ant.launcher.common.IconView;
import com.ant.launcher.data.badge.BadgeCount;
import com.ant.launcher.data.badge.BadgeCountProvider;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.widget.AllAppsIconView;
import com.ant.launcher.view.widget.CalendarView;
import com.ant.launcher.view.widget.OwnWidgetsTest;
import com.ant.launcher.view.widget.WeatherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The HOME activity's start: the first-run home screen from default_workspace.xml, taps on its
 * icons, and later starts that read the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Workspace.currentPage = 0;
        StandInDevice.installApps();
    }

    @Test
    public void firstRunShowsTheDefaultWorkspaceAtItsCells() throws Exception {
        Launcher launcher = StandInDevice.startLauncher();

        Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null,
                "title=?", new String[]{"Settings"}, null);
        assertTrue(c.moveToFirst());
        // The Settings row lies in container -100 at row 2, which matches the view check at cell
        // (0, 2) below.
        assertEquals(-100, c.getInt(c.getColumnIndex("container")));
        assertEquals(2, c.getInt(c.getColumnIndex("cellY")));
        c.close();
        // The theme package is copied out and recorded with the copy's MD5.
        c = app.getContentResolver().query(Uri.parse("content://com.ant.launcher.settings/localTheme"), null,
                "themeId=?", new String[]{"-1"}, null);
        assertTrue(c.moveToFirst());
        // The localTheme row whose themeId is -1 names a copied file. computeMd5 of that path must
        // not be null and must equal the stored md5.
        String md5 = FileMd5.computeMd5(c.getString(c.getColumnIndex("localPath")));
        assertNotNull(md5);
        assertEquals(md5, c.getString(c.getColumnIndex("md5")));
        c.close();

        // getScreenWithId finds a page by screen id, here 0, unlike getChildAt, which goes by
        // position.
        CellLayout firstPage = launcher.getWorkspace().getScreenWithId(0);
        assertEquals("Settings", title(firstPage.getChildAtCell(0, 2)));
        assertEquals("Calendar", title(firstPage.getChildAtCell(1, 2)));
        FolderInfo tools = (FolderInfo) firstPage.getChildAtCell(2, 2).getTag();
        assertEquals(2, tools.contents.size());
        assertEquals(1002, tools.mFolderType);
        // Apps the database types as games are filed into a new folder beside it.
        FolderInfo games = (FolderInfo) firstPage.getChildAtCell(3, 2).getTag();
        assertEquals(1003, games.mFolderType);
        assertEquals(2, games.contents.size());
        // The weather widget takes the two rows above, across the page's width; the all-apps icon
        // and the remaining app go to a new page.
        assertTrue(firstPage.getChildAtCell(0, 0) instanceof WeatherView);
        assertTrue(firstPage.getChildAtCell(0, 3) instanceof CalendarView);
        // A widget's view fills every cell it spans, so (0, 0) and (3, 1) return the same
        // WeatherView, 4 columns wide and 2 rows high.
        assertSame(firstPage.getChildAtCell(0, 0), firstPage.getChildAtCell(3, 1));
        // Exactly two pages: the first, and the new one with the all-apps icon at (0, 0) and
        // Gallery at (1, 0).
        assertEquals(2, launcher.getWorkspace().getChildCount());
        CellLayout secondPage = (CellLayout) launcher.getWorkspace().getChildAt(1);
        assertTrue(secondPage.getChildAtCell(0, 0) instanceof AllAppsIconView);
        assertEquals("Gallery", title(secondPage.getChildAtCell(1, 0)));

        // The dock's apps are the device's apps of each role; the dialer and messaging icons
        // count missed calls and unread messages.
        CellLayout dock = launcher.getHotseat().getLayout();
        String[] dockApps = {"Phone", "Messages", "Browser", "Camera"};
        for (int x = 0; x < dockApps.length; x++) {
            assertEquals(dockApps[x], title(dock.getChildAtCell(x, 0)));
        }
        // cornerMark holds the badge count: 2 missed calls on Phone and 3 unread messages on
        // Messages.
        assertEquals(2, ((ShortcutInfo) dock.getChildAtCell(0, 0).getTag()).cornerMark);
        assertEquals(3, ((ShortcutInfo) dock.getChildAtCell(1, 0).getTag()).cornerMark);
        // The calendar widget opens the calendar app.
        firstPage.getChildAtCell(0, 3).performClick();
        assertEquals(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aNewMissedCallShowsOnThePhoneIcon() throws Exception {
        // CallLogProvider answers the call_log authority, so the insert into
        // CallLog.Calls.CONTENT_URI below goes to it.
        Robolectric.setupContentProvider(OwnWidgetsTest.CallLogProvider.class, "call_log");
        // The provider is made once a process; a new one follows this test's call log.
        Field instance = BadgeCountProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance field to null through reflection drops the cached provider,
        // so getInstance builds one for this test.
        instance.set(null, null);
        StandInDevice.startLauncher();
        BadgeCount badge = BadgeCountProvider.getInstance(app);
        assertEquals(0, badge.getCount());

        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        // A missed call with NEW set to 1 is what the badge counts; after the looper idles, the
        // count goes from 0 to 1.
        call.put(CallLog.Calls.NEW, 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, badge.getCount());
    }

    @Test
    public void startsKeepTheAllAppsIconWherePreferencesMustBePrivate() throws Exception {
        // Android 7 and later refuse world-readable or -writable preferences to an app that targets them.
        app.getApplicationInfo().targetSdkVersion = 24;
        // With targetSdkVersion 24, the launcher must start twice without failing and still show
        // one all-apps icon.
        assertEquals(1, countAllAppsIcons(StandInDevice.startLauncher()));
        LauncherApp.getInstance().getModel().resetLoaderFlags(true, true);
        assertEquals(1, countAllAppsIcons(StandInDevice.startLauncher()));
    }

    @Test
    public void aRoleAppWithoutALauncherEntryStillGetsTheRestOfTheWorkspace() throws Exception {
        // The camera answers the still-image intent only, with no launcher entry.
        ComponentName camera = new ComponentName(StandInDevice.APPS[3][0], StandInDevice.APPS[3][1]);
        // StandInDevice.APPS[3] names the camera's package and class; its intent filters are
        // replaced by a single still-image filter with the DEFAULT category.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(camera);
        IntentFilter filter = new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);

        Launcher launcher = StandInDevice.startLauncher();

        // The dock keeps the camera's row, and the items after it in the file are loaded.
        Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null,
                "title=? AND container=-101", new String[]{"Camera"}, null);
        // Exactly one Camera row in container -101, so the dock entry is neither dropped nor
        // doubled.
        assertEquals(1, c.getCount());
        c.close();
        assertEquals("Settings", title(launcher.getWorkspace().getScreenWithId(0).getChildAtCell(0, 2)));
    }

    @Test
    public void tapOnAnAppStartsItsIntent() throws Exception {
        Launcher launcher = StandInDevice.startLauncher();
        launcher.getHotseat().getLayout().getChildAtCell(0, 0).performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"),
                started.getComponent());
    }

    @Test
    public void tapOnAnAppThatIsGoneShowsNotFound() throws Exception {
        Launcher launcher = StandInDevice.startLauncher();
        // checkActivities(true) makes startActivity throw when no activity matches, so with the
        // dialer package removed the tap ends in the not-found toast.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removePackage("com.android.dialer");

        launcher.getHotseat().getLayout().getChildAtCell(0, 0).performClick();

        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterStartsReadTheDatabaseAndKeepTheOneAllAppsIcon() throws Exception {
        assertEquals(1, countAllAppsIcons(StandInDevice.startLauncher()));
        ContentValues values = new ContentValues();
        // Settings is moved to row 4 directly in the provider; the update must touch exactly one
        // row.
        values.put("cellY", 4);
        assertEquals(1, app.getContentResolver().update(LauncherSettings.Favorites.FAVORITES_URI, values,
                "title=?", new String[]{"Settings"}));

        LauncherApp.getInstance().getModel().resetLoaderFlags(true, true);
        Launcher second = StandInDevice.startLauncher();
        CellLayout firstPage = second.getWorkspace().getScreenWithId(0);
        // The second start shows Settings at the database's cell (0, 4) and leaves (0, 2) empty,
        // so it read the table and not the default workspace file.
        assertEquals("Settings", title(firstPage.getChildAtCell(0, 4)));
        assertNull(firstPage.getChildAtCell(0, 2));
        assertEquals(1, countAllAppsIcons(second));

        LauncherApp.getInstance().getModel().resetLoaderFlags(true, true);
        // A third start still finds one all-apps icon, so repeated loads do not add one each time.
        assertEquals(1, countAllAppsIcons(StandInDevice.startLauncher()));
    }

    @Test
    public void loaderSkipsRowsOutOfTheGridAndRowsOnTakenCells() throws Exception {
        StandInDevice.startLauncher();
        LauncherProvider provider = LauncherApp.getLauncherProvider();
        // nextItemId gives each inserted row a fresh _id. Outside sits at column 4, past the last
        // of 4 columns; Overlap asks for (0, 2), which Settings already holds.
        ContentValues outside = appRow(provider.nextItemId(), "Outside", 4, 0);
        ContentValues overlap = appRow(provider.nextItemId(), "Overlap", 0, 2);
        app.getContentResolver().insert(LauncherSettings.Favorites.FAVORITES_URI, outside);
        app.getContentResolver().insert(LauncherSettings.Favorites.FAVORITES_URI, overlap);

        LauncherApp.getInstance().getModel().resetLoaderFlags(true, true);
        Launcher launcher = StandInDevice.startLauncher();

        ArrayList<String> titles = new ArrayList<>();
        CellLayout firstPage = launcher.getWorkspace().getScreenWithId(0);
        for (int i = 0; i < firstPage.getShortcutsAndWidgets().getChildCount(); i++) {
            titles.add(title(firstPage.getShortcutsAndWidgets().getChildAt(i)));
        }
        assertTrue(titles.contains("Settings"));
        assertTrue(!titles.contains("Outside") && !titles.contains("Overlap"));
        // Settings keeps (0, 2), even though Overlap asked for the same cell.
        assertEquals("Settings", title(firstPage.getChildAtCell(0, 2)));
    }

    @Test
    public void swipeMovesToTheNextPage() throws Exception {
        Launcher launcher = StandInDevice.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        // The swipe runs at a quarter of the height. It starts 10 px inside the right edge and
        // moves left in ten 10 ms steps of 8% of the width, then lifts at 10% of the width at 120
        // ms. Example: a width of 720 gives moves ending at 720 - 10 - 576 = 134 px and the up at
        // 72 px.
        int y = workspace.getHeight() / 4;
        int width = workspace.getWidth();
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    width - 10 - i * width * 0.08f, y, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, width * 0.1f, y, 0));

        assertEquals(1, workspace.getCurrentPage());
    }

    @Test
    public void freeCellSearchTakesTheFirstFreeAreaAfterTheReservedRows() {
        // occupied is indexed [x][y], 4 columns by 5 rows, with (0, 2) and (3, 3) taken.
        boolean[][] occupied = new boolean[4][5];
        occupied[0][2] = true;
        occupied[3][3] = true;
        int[] cell = new int[2];
        // With (0, 2) taken, the first 2x2 area from row 2 in reading order is at (1, 2), covering
        // columns 1 to 2 and rows 2 to 3. Once (1, 3) is also taken, every 2x2 area from row 2
        // hits (0, 2), (1, 3) or (3, 3), so the search fails.
        assertTrue(CellLayout.findVacantCell(cell, 2, 2, 0, 2, 4, 5, occupied));
        assertEquals(1, cell[0]);
        assertEquals(2, cell[1]);
        occupied[1][3] = true;
        assertTrue(!CellLayout.findVacantCell(cell, 2, 2, 0, 2, 4, 5, occupied));
    }

    @Test
    public void workspaceItemsSortByCellInReadingOrder() {
        // The default grid: 4 columns, 5 rows.
        DeviceProfile grid = new DeviceProfile(app, 2);
        ItemInfo lastOfFirstScreen = item(0, 3, 4);
        ItemInfo firstOfNextScreen = item(1, 0, 0);
        // The screen id comes first: the last cell (3, 4) of screen 0 sorts before (0, 0) of
        // screen 1.
        assertTrue(new WorkspaceOrderComparator(null, grid).compare(lastOfFirstScreen, firstOfNextScreen) < 0);
        assertEquals(0, new CellPositionComparator(null).compare(lastOfFirstScreen, lastOfFirstScreen));
    }

    /**
     * Builds an item in container -100 at the given screen and cell.
     */
    private static ItemInfo item(long screenId, int cellX, int cellY) {
        ItemInfo info = new ItemInfo();
        info.container = -100;
        info.screenId = screenId;
        info.cellX = cellX;
        info.cellY = cellY;
        return info;
    }

    /**
     * A row in the table's column names for a Gallery app on screen 0 with a 1x1 span; callers
     * vary only its id, title and cell.
     */
    private static ContentValues appRow(long id, String title, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("intent", "#Intent;action=android.intent.action.MAIN;component=com.android.gallery3d/.app.GalleryActivity;end");
        values.put("container", -100);
        values.put("screen", 0);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", 1);
        values.put("iconType", -1);
        return values;
    }

    /**
     * Counts AllAppsIconView children across every workspace page.
     */
    private static int countAllAppsIcons(Launcher launcher) {
        int count = 0;
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            ViewGroup children = ((CellLayout) workspace.getChildAt(page)).getShortcutsAndWidgets();
            for (int i = 0; i < children.getChildCount(); i++) {
                if (children.getChildAt(i) instanceof AllAppsIconView) {
                    count++;
                }
            }
        }
        return count;
    }

    private static String title(View view) {
        // Only icon and folder views yield a title here: a folder reads as "folder", and any other
        // view, such as a widget, gives null.
        if (view instanceof IconView || view instanceof FolderIcon) {
            ItemInfo info = (ItemInfo) view.getTag();
            return info instanceof FolderInfo ? "folder" : String.valueOf(info.title);
        }
        return null;
    }
}
