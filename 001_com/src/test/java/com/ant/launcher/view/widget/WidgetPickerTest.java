/*
 * Opens the launcher's menu, takes its widgets entry, and works with the sheet that appears: the
 * grid of the launcher's own widgets and the button that asks the system's picker for a widget.
 * The system picker is played by reading the launcher's pick request, binding the id it holds and
 * handing back RESULT_OK. The model writes rows on its own thread, so waitForRow polls the
 * favorites table for the expected row. Touches go to the drag layer through one helper, which
 * keeps a gesture's down time and advances the main looper after each event so that long-press
 * timeouts and animations run. NATIVE graphics let the screen be drawn into a real bitmap while a
 * page turns.
 */
package com.ant.launcher.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.launcher.CellLayout;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherSettings;
import com.ant.launcher.R;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.LauncherAppWidgetInfo;
import com.ant.launcher.view.allapps.AppWidgetResizeFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The menu's widgets entry: the picker sheet of the launcher's own widgets and the system's
 * widget picker behind its button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetPickerTest {
    private Application app;
    private Launcher launcher;
    /**
     * A gesture's MOVE and UP events must carry the time of its DOWN, so the DOWN's time is kept
     * here between calls.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
    }

    /** Opens the menu, taps its widgets entry and returns the sheet. */
    private View openSheet() {
        // A press and release of the menu key open the launcher's menu, whose widgets entry is
        // then clicked.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_widgets).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is added under the empty tag, so it is looked up by that tag.
        DialogFragment sheet = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(sheet);
        return sheet.getView();
    }

    private ViewGroup openPicker() {
        return (ViewGroup) openSheet().findViewById(R.id.content);
    }

    /** The slot of the picker whose label is the given text. */
    private static TextView slot(ViewGroup rows, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the label, ignoring case, so exactly one
        // match is asserted to keep a label from naming two slots.
        rows.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }

    @Test
    public void pickerListsTheWidgetsThreeARowAndATapAddsOneOnce() throws Exception {
        ViewGroup rows = openPicker();

        // The five widgets of the antWidget table: two rows, the last slot left empty.
        assertEquals(2, rows.getChildCount());
        // Five widgets at three a row fill two rows, and the second row's third slot is hidden.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.icon3).getVisibility());
        // Index 1 of the compound drawables is the top one, the slot's icon above its label.
        assertNotNull(slot(rows, "Weather").getCompoundDrawables()[1]);
        slot(rows, "Clock").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = waitForRow("appWidgetProvider=?", DigitClockView.class.getName());
        assertEquals(1, c.getCount());
        c.close();
        boolean shown = false;
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            ViewGroup page = ((CellLayout) launcher.getWorkspace().getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < page.getChildCount(); j++) {
                // Every page is searched, because the clock goes wherever the launcher finds room
                // for it.
                shown |= page.getChildAt(j) instanceof DigitClockView;
            }
        }
        assertTrue(shown);

        slot(openPicker(), "Clock").performClick();
        // A second tap on the same widget adds nothing and only shows this toast.
        assertEquals("Clock is already on the home screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterATurnThePickerComesBackAndItsButtonOpensTheSystemPicker() {
        openSheet();
        launcher.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the test reads the new activity from Launcher.instance, since the old
        // reference points to the destroyed one.
        launcher = Launcher.instance;
        View sheet = ((DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("")).getView();
        // The restored sheet still shows its two rows of widgets.
        assertEquals(2, ((ViewGroup) sheet.findViewById(R.id.content)).getChildCount());
        sheet.findViewById(R.id.button).performClick();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void aWidgetDroppedOnTheDeleteTargetCanBeAddedAgain() throws Exception {
        View weather = ((CellLayout) launcher.getWorkspace().getChildAt(0)).getChildAtCell(0, 0);
        long removedId = ((ItemInfo) weather.getTag()).id;
        View target = launcher.findViewById(R.id.delete_target_text);
        // A 600 ms hold on the widget's centre starts its drag, the move reaches the delete
        // target, and the UP there drops it.
        touch(MotionEvent.ACTION_DOWN, weather, 600);
        touch(MotionEvent.ACTION_MOVE, target, 50);
        touch(MotionEvent.ACTION_UP, target, 500);
        assertNull(weather.getParent());

        slot(openPicker(), "Weather").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new widget's row, not the removed one's while its delete may still be queued.
        Cursor c = waitForRow("appWidgetProvider=? AND _id<>?", WeatherView.class.getName(), String.valueOf(removedId));
        assertTrue(c.moveToFirst());
        // The row's screen, cellX and cellY must name the cell that now holds the new WeatherView.
        assertTrue(launcher.getCellLayout(-100L, c.getLong(c.getColumnIndex("screen"))).getChildAtCell(
                c.getInt(c.getColumnIndex("cellX")), c.getInt(c.getColumnIndex("cellY"))) instanceof WeatherView);
        c.close();
    }

    @Test
    public void aSystemWidgetChosenInTheSystemPickerIsPlacedAndComesBackOnTheNextStart() throws Exception {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.chess", "com.example.chess.BoardWidget");
        provider.minWidth = 200;
        // A 200 × 100 minimum size for the provider being bound.
        provider.minHeight = 100;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        int id = pickSystemWidget(provider);

        assertEquals(id, findSystemWidget(launcher).appWidgetId);
        boolean framed = false;
        // The launcher opens a resize frame on the drag layer for the widget that was just placed.
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            framed |= launcher.getDragLayer().getChildAt(i) instanceof AppWidgetResizeFrame;
        }
        assertTrue(framed);
        // The favorites row with this widget id and itemType 4 must have been written exactly
        // once.
        Cursor c = waitForRow("itemType=4 AND appWidgetId=?", String.valueOf(id));
        assertEquals(1, c.getCount());
        c.close();

        // A fresh launcher start reads the widget back from the table with the same id and
        // provider.
        LauncherAppWidgetInfo again = findSystemWidget(StandInDevice.startLauncher());
        assertEquals(id, again.appWidgetId);
        assertEquals(provider.provider, again.providerName);
    }

    @Test
    public void aSystemWidgetPlacedOnTheNextPageGetsItsFrameThereAndTheFrameWidensIt() throws Exception {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.notes", "com.example.notes.NotesWidget");
        provider.minWidth = 400;
        provider.minHeight = 100;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        // Two 3 x 1 widgets fill the first page's free rows; the third goes on the next page.
        int id = 0;
        for (int i = 0; i < 3; i++) {
            id = pickSystemWidget(provider);
        }
        // The third widget found no room on the first page, so the workspace turned to page 1.
        assertEquals(1, launcher.getWorkspace().getCurrentPage());
        // The screen is drawn as the page turns.
        View root = launcher.getDragLayer();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames of 16 ms each, 800 ms of looper time, let the page turn finish, so the frame
        // ends up placed over the widget on the new page.
        for (int i = 0; i < 50; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // On page 1 the widget sits at cell (0, 1).
        View widget = ((CellLayout) launcher.getWorkspace().getChildAt(1)).getChildAtCell(0, 1);
        Rect widgetRect = new Rect();
        Rect frameRect = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(widget, widgetRect);
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof AppWidgetResizeFrame) {
                launcher.getDragLayer().getViewRectRelativeToSelf(launcher.getDragLayer().getChildAt(i), frameRect);
            }
        }
        assertEquals(widgetRect, frameRect);

        // The frame's right edge dragged by one cell widens the widget by one cell.
        int x = frameRect.right - 5;
        touch(MotionEvent.ACTION_DOWN, x, frameRect.centerY(), 0);
        touch(MotionEvent.ACTION_MOVE, x + widgetRect.width() / 3, frameRect.centerY(), 0);
        touch(MotionEvent.ACTION_UP, x + widgetRect.width() / 3, frameRect.centerY(), 100);
        assertEquals(4, ((LauncherAppWidgetInfo) widget.getTag()).spanX);
        // The model's thread saves the new span.
        Cursor c = waitForRow("appWidgetId=? AND spanX=4", String.valueOf(id));
        assertTrue(c.moveToFirst());
        c.close();
    }

    /**
     * Waits, within a bound, for the model's thread to write a row that matches, and returns the
     * query's cursor, empty if none came.
     */
    private Cursor waitForRow(String selection, String... args) throws InterruptedException {
        // Each earlier cursor is closed before the next query, so only the returned cursor stays
        // open, and the caller must close it; after at most 50 tries it may come back empty.
        Cursor c = null;
        for (int i = 0; i < 50 && (c == null || c.getCount() == 0); i++) {
            if (c != null) {
                c.close();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            c = app.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null, selection, args, null);
        }
        return c;
    }

    /** Picks the widget in the system's picker, which binds it to the id it was given. */
    private int pickSystemWidget(AppWidgetProviderInfo provider) {
        openSheet().findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        // The pick must be started for result with request code 9.
        assertEquals(9, pick.requestCode);
        // The launcher allocates the id and puts it in the request; -1 only if the extra is
        // missing.
        int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The binding the system picker would make, so the launcher finds a provider for that id.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** A touch at the view's centre on the drag layer, then the given time passes. */
    private void touch(int action, View at, long millis) {
        Rect r = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(at, r);
        touch(action, r.centerX(), r.centerY(), millis);
    }

    private void touch(int action, int x, int y, long millis) {
        long now = SystemClock.uptimeMillis();
        // Only a DOWN sets a new down time; every later event of the gesture reuses it.
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
        // Advancing the looper's clock after each event lets timeouts such as the long press fire,
        // as the 600 ms hold in the delete test needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the tag of the first AppWidgetHostView across all pages, which is the system widget,
     * or null when there is none.
     */
    private static LauncherAppWidgetInfo findSystemWidget(Launcher launcher) {
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            ViewGroup page = ((CellLayout) launcher.getWorkspace().getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < page.getChildCount(); j++) {
                if (page.getChildAt(j) instanceof AppWidgetHostView) {
                    return (LauncherAppWidgetInfo) page.getChildAt(j).getTag();
                }
            }
        }
        return null;
    }
}
