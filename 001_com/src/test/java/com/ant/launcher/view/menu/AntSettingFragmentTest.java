/*
 * These tests drive the launcher's settings dialogs the way a user would and check where each
 * choice ends up. Each test presses the menu key, taps the settings entry, and then works on
 * dialog fragments that it finds by tag. Choices must land in the static Setting fields and in
 * Setting's shared preferences. They must also change how the home screen draws, pages and answers
 * gestures. Every helper idles the main looper before returning, so fragment transactions, popups
 * and posted scroll work have run before anything is asserted.
 */
package com.ant.launcher.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.launcher.CellLayout;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.preference.SwitchPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings dialog opened from the menu: its choices are saved into Setting and shown again,
 * the effect and gesture choices change what the desktop does, About, and the restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AntSettingFragmentTest {
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        // Workspace.currentPage is static, so it is reset here to make every launcher open on its
        // first page, whatever an earlier test scrolled to.
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
    }

    @After
    public void tearDown() {
        // Setting's fields are static and outlive the test.
        Setting.allAppsClickType = 0;
        // Each reset matches a field that a test below changes: newApp and sTextColor in the
        // appearance test, iconGrid in the restart test, cycleScroll and Gesture.up in the effect
        // and gesture tests.
        Setting.Appearance.newApp = true;
        Setting.Appearance.sTextColor = Color.WHITE;
        Setting.Appearance.iconGrid = 2;
        Setting.Effect.cycleScroll = false;
        Setting.Gesture.up = 0;
    }

    private View openSettings() {
        // An ACTION_UP of the menu key is enough to show the menu, and its entries are then found
        // in the launcher's own view tree.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_ant_setting).performClick();
        return dialog("antSetting");
    }

    private View dialog(String tag) {
        // A fragment transaction is committed through the main looper, so without this idle
        // findFragmentByTag returns null and getView throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) launcher.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The value shown on the right of a choice row. */
    private static TextView value(View row) {
        // This depends on the row layout keeping the value text as child 1. If the layout moves
        // it, every helper that reads or taps a value breaks.
        return (TextView) ((ViewGroup) row).getChildAt(1);
    }

    private static void choose(View row, int index) {
        // A tap on the value opens a popup window whose content view is the ListView of choices.
        value(row).performClick();
        // The application shadow returns the most recently shown popup, so only one choice list
        // may be open at a time.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position and the id are both the index, and no item view is passed. The idle
        // afterwards lets the listener's posted work finish before Setting is read.
        choices.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allAppsTapModeIsSavedIntoSettingAndShownAgain() {
        View row = openSettings().findViewById(R.id.choose_allapps);
        assertEquals("Show its icon", value(row).getText().toString());
        // Choice 1 must set allAppsClickType to 1 and show the text "Open the app". Choice 0, the
        // starting state after tearDown, shows "Show its icon".
        choose(row, 1);

        assertEquals(1, Setting.allAppsClickType);
        // The stored value is read with a default of 0, so a missing write reads as 0 and fails
        // against the expected 1.
        assertEquals(1, Setting.getSharePreferences(launcher).getInt("Setting+allAppsClickType", 0));
        ((DialogFragment) launcher.getFragmentManager().findFragmentByTag("antSetting")).dismiss();
        // After the dismiss, openSettings builds a new dialog, so the text shown comes from the
        // saved value rather than from the old view.
        assertEquals("Open the app", value(openSettings().findViewById(R.id.choose_allapps)).getText().toString());
    }

    @Test
    public void appearanceChoicesReachSettingAndTheHomeScreenWhenTheDialogCloses() {
        openSettings().findViewById(R.id.setting_appearance).performClick();
        // The appearance dialog is a second fragment shown over the settings dialog, which stays
        // open beneath it.
        View appearance = dialog("AppearanceSettingFragment");
        SwitchPreference newApp = (SwitchPreference) appearance.findViewById(R.id.preference_newapp);
        assertTrue(newApp.isChecked());
        // The switch writes newApp as soon as it is clicked, before Back, whereas the text colour
        // below is checked only after the appearance dialog closes.
        newApp.performClick();
        choose(appearance.findViewById(R.id.setting_appearance_textcolor), 1);
        assertFalse(Setting.Appearance.newApp);

        appearance.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, Setting.Appearance.sTextColor);
        // The home screen as it is drawn next.
        View home = launcher.getDragLayer();
        // The drag layer must already be laid out, because createBitmap throws on a zero width or
        // height. The native graphics mode lets the draw pass really render into the bitmap.
        home.draw(new Canvas(Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888)));
        // This relies on the cell at column 2, row 2 of the first page holding a folder, whose
        // label view is folder_icon_name.
        TextView folderLabel = (TextView) page(launcher).getChildAtCell(2, 2).findViewById(R.id.folder_icon_name);
        assertEquals(Color.BLACK, folderLabel.getCurrentTextColor());
        // Reopening the appearance dialog from the settings dialog still underneath reads newApp
        // from Setting again, so the switch must come up unchecked.
        dialog("antSetting").findViewById(R.id.setting_appearance).performClick();
        assertFalse(((SwitchPreference) dialog("AppearanceSettingFragment").findViewById(R.id.preference_newapp)).isChecked());
    }

    /** A swipe on the workspace from (x, y) by (dx, dy) in workspace fractions, in 100 ms. */
    private Workspace swipe(float x, float y, float dx, float dy) {
        Workspace workspace = launcher.getWorkspace();
        int w = workspace.getWidth(), h = workspace.getHeight();
        long t = SystemClock.uptimeMillis();
        // Eleven events 10 ms apart: DOWN at i 0, MOVE for i 1 to 9 and UP at i 10, at positions
        // interpolated linearly. On a workspace 720 px wide, swipe(0.9, 0.5, -0.8, 0) runs from x
        // 648 to x 72, moving 57.6 px a step.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action,
                    (x + dx * i / 10) * w, (y + dy * i / 10) * h, 0));
        }
        // Paging after the UP is posted, so the looper is idled before the caller reads the
        // current page.
        shadowOf(Looper.getMainLooper()).idle();
        return workspace;
    }

    @Test
    public void cycleScrollTakesTheLastPageOnToTheFirst() {
        int last = launcher.getWorkspace().getChildCount() - 1;
        launcher.setCurrentPage(last);
        // With cycle scroll off, a leftward swipe on the last page leaves the current page
        // unchanged.
        assertEquals(last, swipe(0.9f, 0.5f, -0.8f, 0).getCurrentPage());

        openSettings().findViewById(R.id.setting_effect).performClick();
        // The cycle row toggles Setting.Effect.cycleScroll as soon as it is clicked, and the
        // workspace reads it on the next swipe.
        dialog("EffectSettingFragment").findViewById(R.id.desktop_cycle).performClick();
        assertTrue(Setting.Effect.cycleScroll);
        assertEquals(0, swipe(0.9f, 0.5f, -0.8f, 0).getCurrentPage());
    }

    @Test
    public void swipeOnTheDesktopDoesTheChosenActionAndNoneDoesNothing() {
        openSettings().findViewById(R.id.setting_gesture).performClick();
        // The test only shows that choice 2 for an upward swipe makes MainMenu appear.
        choose(dialog("GestureSettingFragment").findViewById(R.id.setting_gesture_up), 2);
        assertEquals(2, Setting.Gesture.up);
        MainMenu menu = (MainMenu) launcher.findViewById(R.id.menu);

        // The downward swipe, from 65 % to 95 % of the height, must leave the menu hidden. Only
        // the upward swipe, from 95 % back to 65 %, must show it.
        swipe(0.5f, 0.65f, 0, 0.3f);
        assertFalse(menu.isMenuVisible());
        swipe(0.5f, 0.95f, 0, -0.3f);
        assertTrue(menu.isMenuVisible());
    }

    @Test
    public void aboutShowsTheVersionAndThePrivacyPage() {
        openSettings().findViewById(R.id.ant_about).performClick();
        View about = dialog("AboutFragment");
        assertEquals("1.0(release1)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_privacy).performClick();
        // The privacy dialog's root view is itself the WebView, loaded from the app's assets.
        WebView page = (WebView) dialog("privacy");
        assertEquals("file:///android_asset/Privacy.html", shadowOf(page).getLastLoadedUrl());
        // Turned while the page shows: the launcher comes back with the same page.
        launcher.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The test relies on Launcher.instance holding the rebuilt activity, so launcher is
        // reassigned before the dialog is looked up again.
        launcher = Launcher.instance;
        assertEquals("file:///android_asset/Privacy.html", shadowOf((WebView) dialog("privacy")).getLastLoadedUrl());
    }

    @Test
    public void restartStartsTheLauncherAgainWithTheChosenGrid() throws Exception {
        View settings = openSettings();
        settings.findViewById(R.id.setting_appearance).performClick();
        View appearance = dialog("AppearanceSettingFragment");
        // The test expects icon grid choice 3 to give a 5 by 5 page at the next start. tearDown
        // puts iconGrid back to 2.
        choose(appearance.findViewById(R.id.preference_icongrid), 3);
        appearance.findViewById(R.id.back).performClick();
        settings.findViewById(R.id.ant_reboot).performClick();
        // The restart first asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Launcher.class.getName(),
                launcher.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // A freshly started launcher reads iconGrid when it builds its pages.
        CellLayout page = page(StandInDevice.startLauncher());
        assertEquals(5, page.getCountX());
        assertEquals(5, page.getCountY());
    }

    private static CellLayout page(Launcher launcher) {
        // Child 0 of the workspace is its first page, a CellLayout.
        return (CellLayout) launcher.getWorkspace().getChildAt(0);
    }

    @Test
    public void homeKeyClosesTheSettingsDialog() {
        openSettings();
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when Home is pressed, and the launcher must
        // remove the settings dialog in response.
        launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(launcher.getFragmentManager().findFragmentByTag("antSetting"));
    }
}
