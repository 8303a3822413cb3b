/*
 * Robolectric tests that drive the launcher's drag layer with synthetic touch events, then check
 * both the view tree and the favorites table. Each test starts the launcher after setUp has
 * prepared apps and reset the shared page index. press opens a drag with a long press, and moveTo
 * sends moves, then lets the main looper run for a hold time. release or dropOn ends the gesture
 * at the last point or at a target's centre. Points come from cellCenter and center in drag-layer
 * coordinates, and assertRow polls the content provider because the model writes rows off the main
 * thread.
 */
package com.ant.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.allapps.AppsCustomizePagedView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Drags on the started launcher's home screen, driven by touch events on its drag layer: moves
 * between cells, pages and the dock, the reorder of the icon in the way, and the drop-target bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DragAndDropTest {
    private Application app;
    private Launcher launcher;
    /**
     * Time of the last ACTION_DOWN. Every later event of the gesture reuses it as its down time,
     * so the views see one continuous gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Workspace.currentPage is static, so it is set back to 0 before each test; the page
        // checks below assume the launcher opens on the first page.
        Workspace.currentPage = 0;
        StandInDevice.installApps();
    }

    @Test
    public void dragMovesAnIconToAnotherCellAndToAnotherPage() throws Exception {
        launcher = StandInDevice.startLauncher();
        CellLayout firstPage = page(0);
        // Settings, Calendar and the folder start at (0, 2), (1, 2) and (2, 2) of the first page,
        // and every step below relies on those cells.
        View settings = firstPage.getChildAtCell(0, 2);

        press(settings);
        moveTo(cellCenter(firstPage, 1, 3), 100);
        // The target (1, 3) is empty, so the drop lands there without any reorder.
        release();
        assertSame(settings, firstPage.getChildAtCell(1, 3));
        assertNull(firstPage.getChildAtCell(0, 2));
        // assertRow waits until the model has written the new cell to the database.
        assertRow("Settings", "container=-100 AND screen=0 AND cellX=1 AND cellY=3");

        // Held at the right side, the item turns the page; it lands on the next page.
        View calendar = firstPage.getChildAtCell(1, 2);
        press(calendar);
        // Five pixels from the drag layer's right edge, the drag sits at the page-turn side, and
        // the 700 ms hold gives the looper time to turn to page 1 before the check.
        moveTo(new Point(launcher.getDragLayer().getWidth() - 5, cellCenter(firstPage, 1, 1).y), 700);
        assertEquals(1, launcher.getWorkspace().getCurrentPage());
        // The first page's cell point serves for page 1 too, because cellCenter measures a
        // workspace page from the workspace frame, so this falls on page 1's cell (2, 1).
        moveTo(cellCenter(firstPage, 2, 1), 50);
        release();
        assertSame(calendar, page(1).getChildAtCell(2, 1));
        // The second page's screen id is read from its item at (0, 0) rather than assumed.
        long secondScreen = ((ItemInfo) page(1).getChildAtCell(0, 0).getTag()).screenId;
        assertRow("Calendar", "screen=" + secondScreen + " AND cellX=2 AND cellY=1");

        // The dock takes apps only, and one where it has a free cell.
        View folder = firstPage.getChildAtCell(2, 2);
        CellLayout dock = launcher.getHotseat().getLayout();
        // The previous drag left the workspace on page 1 and the folder is on page 0, so page 0
        // must be shown before the press.
        launcher.getWorkspace().setCurrentPage(0);
        press(folder);
        moveTo(cellCenter(dock, 0, 0), 50);
        release();
        // The dock refuses the folder, so its icon is back at its own cell and visible again, not
        // left hidden as the drag source.
        assertSame(folder, firstPage.getChildAtCell(2, 2));
        assertEquals(View.VISIBLE, folder.getVisibility());
    }

    @Test
    public void dropOnATakenCellPutsTheIconBackUnlessItsIconMovedAway() throws Exception {
        launcher = StandInDevice.startLauncher();
        CellLayout firstPage = page(0);
        View settings = firstPage.getChildAtCell(0, 2);
        View calendar = firstPage.getChildAtCell(1, 2);

        // Dropped at once on the Calendar icon: Settings goes back.
        press(settings);
        // A hold of 0 ms releases before any reorder can start, so the taken cell refuses
        // Settings.
        moveTo(cellCenter(firstPage, 1, 2), 0);
        release();
        assertSame(settings, firstPage.getChildAtCell(0, 2));
        assertSame(calendar, firstPage.getChildAtCell(1, 2));

        // Held there, Calendar moves to the nearest free cell, first in reading order: the one
        // Settings left, (0, 2).
        press(settings);
        // 600 ms over the occupied cell lets Calendar move aside before the release.
        moveTo(cellCenter(firstPage, 1, 2), 600);
        release();
        assertSame(settings, firstPage.getChildAtCell(1, 2));
        assertSame(calendar, firstPage.getChildAtCell(0, 2));
        assertRow("Calendar", "screen=0 AND cellX=0 AND cellY=2");
        assertRow("Settings", "screen=0 AND cellX=1 AND cellY=2");
    }

    @Test
    public void deleteTargetRemovesAShortcutAndALauncherWidget() throws Exception {
        launcher = StandInDevice.startLauncher();
        // Being a shortcut and not an installed app, it is removed outright by the delete target,
        // as the next steps check.
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.title = "News site";
        shortcut.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.com"));
        shortcut.setIcon(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        AntWidgetInfo widget = new AntWidgetInfo("com.ant.launcher.view.widget.BoostView");
        // Both rows go into the database first, at cells (3, 3) and (2, 3) of screen 0, and
        // bindItems then puts their views on the page.
        LauncherModel.addItemToDatabase(launcher, shortcut, -100, 0, 3, 3, false);
        LauncherModel.addItemToDatabase(launcher, widget, -100, 0, 2, 3, false);
        launcher.bindItems(new ArrayList<ItemInfo>(Arrays.asList(shortcut, widget)), 0, 2, false);
        assertRow("News site", "cellX=3");

        press(page(0).getChildAtCell(3, 3));
        // dropOn moves to the centre of the delete target's text view and releases there.
        dropOn(R.id.delete_target_text);
        assertNull(page(0).getChildAtCell(3, 3));
        assertRow("News site", null);

        // Flung upwards, the widget goes the same way.
        View boost = page(0).getChildAtCell(2, 3);
        press(boost);
        Point p = center(boost);
        // Three steps 40 px apart, 10 ms each, going upwards. The third is the ACTION_UP, at p.y -
        // 120, so the release comes while the finger is still moving fast.
        for (int i = 1; i <= 3; i++) {
            idle(10);
            touch(i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, new Point(p.x, p.y - 40 * i));
        }
        idle(500);
        assertNull(boost.getParent());
        // The widget's row is matched by its _id, with no selection arguments, and must be gone.
        assertRow("_id=" + widget.id, null, null);
    }

    @Test
    public void deleteTargetAsksToUninstallAnAppAndRemovesItOnceItIsGone() throws Exception {
        launcher = StandInDevice.startLauncher();
        View settings = page(0).getChildAtCell(0, 2);

        press(settings);
        dropOn(R.id.delete_target_text);
        // An app is not removed at once: the delete target starts the uninstall activity for a
        // result, which the shadow records.
        ShadowActivity.IntentForResult uninstall = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:com.android.settings", uninstall.intent.getDataString());
        // Until the uninstall screen closes the icon waits, hidden.
        assertEquals(View.INVISIBLE, settings.getVisibility());

        // The package is taken out of the shadow package manager before the result arrives, so the
        // launcher finds it gone when it handles RESULT_OK.
        shadowOf(app.getPackageManager()).removeActivity(
                new ComponentName("com.android.settings", "com.android.settings.Settings"));
        shadowOf(app.getPackageManager()).removePackage("com.android.settings");
        shadowOf(launcher).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        idle(100);
        assertNull(page(0).getChildAtCell(0, 2));
        assertRow("Settings", null);
    }

    @Test
    public void infoTargetOpensTheAppInfoOfAnAppDraggedFromAllApps() throws Exception {
        launcher = StandInDevice.startLauncher();
        View phone = launcher.getHotseat().getLayout().getChildAtCell(0, 0);

        touch(MotionEvent.ACTION_DOWN, center(phone));
        // The drag is started by hand with an AppsCustomizePagedView as its source, so the
        // launcher treats the dock's phone icon as dragged from all apps. The ACTION_DOWN before
        // it sets downTime for the moves that dropOn sends.
        launcher.getDragController().startDrag(phone, new AppsCustomizePagedView(), phone.getTag());
        dropOn(R.id.info_target_text);

        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.android.dialer", info.getDataString());
        // The app stays where it was.
        assertSame(phone, launcher.getHotseat().getLayout().getChildAtCell(0, 0));
        assertFalse(launcher.getDragController().isDragging());
    }

    private CellLayout page(int index) {
        return (CellLayout) launcher.getWorkspace().getChildAt(index);
    }

    private static View[] children(CellLayout layout) {
        View[] views = new View[layout.getShortcutsAndWidgets().getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = layout.getShortcutsAndWidgets().getChildAt(i);
        }
        return views;
    }

    /**
     * The centre of a cell, in the drag layer's coordinates; a page's cells lie where the
     * workspace does.
     */
    private Point cellCenter(CellLayout layout, int x, int y) {
        Rect r = new Rect();
        // A page inside the workspace is measured from the workspace's rect, so a page scrolled
        // off screen still maps onto the visible frame; the dock is measured from itself.
        View frame = layout.getParent() == launcher.getWorkspace() ? launcher.getWorkspace() : layout;
        launcher.getDragLayer().getViewRectRelativeToSelf(frame, r);
        // Cell size is the layout's inner size split evenly, with integer division. Example: 720
        // px wide, no padding and 4 columns gives 180 px cells, so column 1's centre is left + 180
        // + 90 = left + 270.
        int width = (layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight()) / layout.getCountX();
        int height = (layout.getHeight() - layout.getPaddingTop() - layout.getPaddingBottom()) / layout.getCountY();
        return new Point(r.left + layout.getPaddingLeft() + x * width + width / 2,
                r.top + layout.getPaddingTop() + y * height + height / 2);
    }

    private Point center(View view) {
        Rect r = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(view, r);
        return new Point(r.centerX(), r.centerY());
    }

    private void touch(int action, Point p) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Each event goes through the drag layer, with metaState 0.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, p.x, p.y, 0));
    }

    /** A long press on the view picks it up. */
    private void press(View view) {
        touch(MotionEvent.ACTION_DOWN, center(view));
        // Idling 100 ms past the long-press timeout lets the posted long-press callback fire and
        // start the drag.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // Fails unless the long press started a drag.
        assertNotNull(launcher.getDragController().isDragging() ? view : null);
    }

    /**
     * Last point sent by moveTo; release lifts the finger there.
     */
    private Point last;

    private void moveTo(Point p, long holdMillis) {
        last = p;
        touch(MotionEvent.ACTION_MOVE, p);
        touch(MotionEvent.ACTION_MOVE, p);
        idle(holdMillis);
    }

    private void release() {
        touch(MotionEvent.ACTION_UP, last);
        // 500 ms lets the drop's animations and the work posted to the main thread run before the
        // checks.
        idle(500);
    }

    private void dropOn(int targetId) {
        idle(50);
        moveTo(center(launcher.findViewById(targetId)), 50);
        release();
    }

    /**
     * Advances the paused main looper's clock by millis and runs everything that falls due in that
     * time, long-press callbacks included.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertRow(String title, String expected) throws InterruptedException {
        // The title is bound as a selection argument.
        assertRow("title=?", new String[]{title}, expected);
    }

    /**
     * Waits for the model's thread to write the item's row, then checks that the row matches
     * expected, or that it is gone when expected is null.
     */
    private void assertRow(String selection, String[] args, String expected) throws InterruptedException {
        // With expected null, only the selection is queried and the loop waits for no row to
        // match. Otherwise the expected conditions are ANDed on and it waits for a match. Example:
        // "title=?" and "cellX=1" become "title=? AND cellX=1".
        String where = expected == null ? selection : selection + " AND " + expected;
        boolean found = expected == null;
        // Up to 50 tries, 20 ms apart, about one second in all; the loop ends early once found
        // equals the wanted outcome.
        for (int i = 0; i < 50 && found != (expected != null); i++) {
            Thread.sleep(20);
            // Idling the main looper each round lets work the model posts back to it run.
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null, where, args, null);
            found = c.moveToFirst();
            c.close();
        }
        // The where clause is the failure message, so a failure names the query that never reached
        // the wanted state.
        assertEquals(where, expected != null, found);
    }
}
