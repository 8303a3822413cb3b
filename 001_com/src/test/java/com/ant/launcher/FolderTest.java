/*
 * Robolectric tests of the launcher's folder screen, FolderView, reached from the Tools folder
 * icon at cell (2, 2) of the first page. setUp starts a fresh launcher and forces touch mode; the
 * tests then open the folder with performClick, idle the main looper and work on the current
 * FolderPageFragment. Drags use the same helpers as the workspace drags: press long-presses
 * through the drag layer, moveTo moves and holds, and a raw ACTION_UP drops. assertRow polls
 * launcher.db through the favorites URI until the model's thread has written the expected state.
 */
package com.ant.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.view.folder.FolderPageFragment;
import com.ant.launcher.view.folder.FolderTitleBar;
import com.ant.launcher.view.folder.FolderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The folder screen of the started launcher: opened by a tap on a folder icon, browsed, renamed,
 * reordered and emptied through its views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {
    private Launcher launcher;
    private FolderView folderView;
    /**
     * Down time of the current gesture, set by ACTION_DOWN and reused by its later events.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
        // Touches on the screen put a device in touch mode; events dispatched to views do not.
        ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewRootImpl(),
                "ensureTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The same FolderView is checked by every step, so it exists before any folder is opened.
        folderView = launcher.getOpenFolder();
    }

    @Test
    public void tapOnAFolderOpensItsItemsAndATapOnAnItemStartsIt() {
        View tools = page().getChildAtCell(2, 2);
        tools.performClick();
        // 300 ms of idle lets the folder screen open before its page is read.
        idle(300);

        assertEquals(View.VISIBLE, folderView.getVisibility());
        assertTrue(launcher.isFolderOpen());
        FolderPageFragment page = folderView.getCurrentPage();
        assertSame(tools.getTag(), page.getFolderInfo());
        // Calculator and Clock are the folder's items at (0, 0) and (1, 0).
        assertEquals("Calculator", title(page.getViewAt(0, 0)));
        assertEquals("Clock", title(page.getViewAt(1, 0)));
        assertEquals("Tools", ((FolderTitleBar) folderView.findViewById(R.id.tabs)).getCurrentTitle());

        page.getViewAt(1, 0).performClick();
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        // The other folders lie one swipe away.
        assertEquals(Launcher.foldersByType.size(), ((ViewPager) folderView.findViewById(R.id.pager)).getAdapter().getCount());
        // A tap on the empty grid, back and home close the folder screen.
        page.getCellLayout().performClick();
        assertEquals(View.GONE, folderView.getVisibility());
        tools.performClick();
        // Back is passed straight to onBackPressed.
        launcher.onBackPressed();
        assertTrue(!launcher.isFolderOpen());
        tools.performClick();
        // A HOME intent delivered to the running launcher hides the folder screen as well.
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertEquals(View.GONE, folderView.getVisibility());
    }

    @Test
    public void iconsRefreshWhileOtherFoldersHaveNoPageYet() {
        // Until the folder screen's first layout only the open folder has a page.
        page().getChildAtCell(2, 2).performClick();
        // refreshCellLayouts runs right after the click, before the idle that lays the folder
        // screen out, so it must cope with folders that have no page yet.
        folderView.refreshCellLayouts();
        idle(300);

        assertEquals("Calculator", title(folderView.getCurrentPage().getViewAt(0, 0)));
    }

    @Test
    public void appDroppedOnAFolderIconGoesIntoTheFolder() throws Exception {
        View settings = page().getChildAtCell(0, 2);
        FolderInfo tools = (FolderInfo) page().getChildAtCell(2, 2).getTag();

        press(settings);
        // The hold over the folder icon comes before the release, which is sent at the icon's
        // centre read again from the page.
        moveTo(center(page().getChildAtCell(2, 2)), 500);
        touch(MotionEvent.ACTION_UP, center(page().getChildAtCell(2, 2)));
        idle(500);

        assertNull(page().getChildAtCell(0, 2));
        assertTrue(tools.contents.contains(settings.getTag()));
        // The app's row now has the folder's type as its container, at the folder's next free
        // cell: (2, 0), after Calculator and Clock.
        assertRow("title='Settings' AND container=" + tools.mFolderType + " AND cellX=2 AND cellY=0", true);
    }

    @Test
    public void tapOnTheTitleRenamesTheFolder() throws Exception {
        View tools = page().getChildAtCell(2, 2);
        tools.performClick();
        idle(300);
        FolderTitleBar titleBar = (FolderTitleBar) folderView.findViewById(R.id.tabs);
        // The current title is the first one of the strip.
        tap(titleBar, new Point(100, titleBar.getHeight() / 2));

        EditText field = (EditText) folderView.findViewById(R.id.txt_name);
        assertEquals(View.VISIBLE, folderView.findViewById(R.id.lay_rename).getVisibility());
        // The new name is typed into txt_name and confirmed with btn_rename; 500 ms lets it reach
        // the title bar, the icon's label and the database.
        field.setText("Utilities");
        folderView.findViewById(R.id.btn_rename).performClick();
        idle(500);

        assertEquals("Utilities", titleBar.getCurrentTitle());
        assertEquals("Utilities", ((TextView) tools.findViewById(R.id.folder_icon_name)).getText().toString());
        assertRow("_id=" + ((ItemInfo) tools.getTag()).id + " AND title='Utilities'", true);
    }

    @Test
    public void dragInsideTheFolderReordersAndSavesItsItems() throws Exception {
        page().getChildAtCell(2, 2).performClick();
        idle(300);
        FolderPageFragment page = folderView.getCurrentPage();
        View calculator = page.getViewAt(0, 0);
        View clock = page.getViewAt(1, 0);

        press(calculator);
        // Holding Calculator over Clock's cell for 500 ms lets Clock move to (0, 0) before the
        // drop.
        moveTo(center(clock), 500);
        touch(MotionEvent.ACTION_UP, center(clock));
        // 1000 ms covers the drop and the reorder before the views and rows are checked.
        idle(1000);

        assertSame(clock, page.getViewAt(0, 0));
        assertSame(calculator, page.getViewAt(1, 0));
        assertRow("title='Calculator' AND cellX=1 AND cellY=0", true);
        assertRow("title='Clock' AND cellX=0 AND cellY=0", true);
    }

    @Test
    public void anItemDraggedOverTheMoveTargetAndBackDropsIntoTheFolder() throws Exception {
        page().getChildAtCell(2, 2).performClick();
        idle(300);
        FolderPageFragment page = folderView.getCurrentPage();
        View clock = page.getViewAt(1, 0);

        press(page.getViewAt(0, 0));
        // Passing over the move target for 100 ms and coming back must not take the item out: the
        // folder stays open and the drop lands on Clock's cell.
        moveTo(center(launcher.findViewById(R.id.movedesktop_target_text)), 100);
        moveTo(center(clock), 500);
        assertEquals(View.VISIBLE, folderView.getVisibility());
        touch(MotionEvent.ACTION_UP, center(clock));
        idle(1000);

        // Calculator ends at (1, 0) in container 1002, the Tools folder's type.
        assertRow("title='Calculator' AND container=1002 AND cellX=1 AND cellY=0", true);
    }

    @Test
    public void cancelledUninstallLeavesTheAppInTheFolder() throws Exception {
        page().getChildAtCell(2, 2).performClick();
        idle(300);
        FolderPageFragment page = folderView.getCurrentPage();
        View calculator = page.getViewAt(0, 0);

        press(calculator);
        moveTo(center(launcher.findViewById(R.id.delete_target_text)), 100);
        touch(MotionEvent.ACTION_UP, center(launcher.findViewById(R.id.delete_target_text)));
        idle(500);
        // An app dropped on the delete target asks for an uninstall through an activity for
        // result, with the calculator package as its data.
        Intent uninstall = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("package:com.android.calculator2", uninstall.getDataString());
        // RESULT_CANCELED while the package is still installed must put the item back, visible at
        // its old cell, both in memory and in the database.
        shadowOf(launcher).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        idle(1000);

        assertSame(calculator, page.getViewAt(0, 0));
        assertEquals(View.VISIBLE, calculator.getVisibility());
        assertTrue(page.getFolderInfo().contents.contains(calculator.getTag()));
        assertRow("title='Calculator' AND container=1002 AND cellX=0 AND cellY=0", true);
    }

    @Test
    public void movingTheLastItemsOutDeletesTheFolder() throws Exception {
        View tools = page().getChildAtCell(2, 2);
        FolderInfo info = (FolderInfo) tools.getTag();
        // Each round opens the folder again and drags the first child of the page's grid onto the
        // move target.
        for (String name : new String[]{"Calculator", "Clock"}) {
            tools.performClick();
            idle(300);
            press(folderView.getCurrentPage().getCellLayout().getShortcutsAndWidgets().getChildAt(0));
            moveTo(center(launcher.findViewById(R.id.movedesktop_target_text)), 100);
            touch(MotionEvent.ACTION_UP, center(launcher.findViewById(R.id.movedesktop_target_text)));
            idle(1000);
            // The moved item's row lands in the workspace container.
            assertRow("title='" + name + "' AND container=-100", true);
        }

        // Once empty, the folder is removed: screen hidden, icon detached, its type dropped from
        // foldersByType and its row deleted.
        assertEquals(View.GONE, folderView.getVisibility());
        assertNull(tools.getParent());
        assertTrue(!Launcher.foldersByType.containsKey(info.mFolderType));
        assertRow("_id=" + info.id, false);
    }

    private CellLayout page() {
        return (CellLayout) launcher.getWorkspace().getChildAt(0);
    }

    private static String title(View view) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((ItemInfo) view.getTag()).title);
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
        // Events go through the drag layer with metaState 0; those after the down reuse downTime.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, p.x, p.y, 0));
    }

    /**
     * Down and up 50 ms apart, in the view's own coordinates, sent straight to the view rather
     * than through the drag layer, then 300 ms of idle.
     */
    private void tap(View view, Point p) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle(300);
    }

    private void press(View view) {
        touch(MotionEvent.ACTION_DOWN, center(view));
        // Idling 100 ms past the long-press timeout lets the long-press callback start the drag.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(launcher.getDragController().isDragging());
    }

    private void moveTo(Point p, long holdMillis) {
        touch(MotionEvent.ACTION_MOVE, p);
        touch(MotionEvent.ACTION_MOVE, p);
        idle(holdMillis);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits for the model's thread to write launcher.db until a row matches, or none does.
     */
    private static void assertRow(String where, boolean present) throws InterruptedException {
        // found starts opposite to the wanted answer, so the loop runs at least once; 50 rounds of
        // 20 ms bound the wait near one second.
        boolean found = !present;
        for (int i = 0; i < 50 && found != present; i++) {
            Thread.sleep(20);
            // Idling the main looper lets work the model posts back to it run.
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                    LauncherSettings.Favorites.FAVORITES_URI, null, where, null, null);
            found = c.moveToFirst();
            c.close();
        }
        // The where clause is the failure message.
        assertEquals(where, present, found);
    }
}
