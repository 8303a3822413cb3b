/*
 * These tests check the launcher's MainMenu. The menu key shows it over a wallpaper bitmap scaled
 * down to an eighth of the width, and a tap on it or Back hides it. Every entry must hide the menu
 * and then start its screen, which the tests read back from the launcher's shadow as the next
 * started activity. The feedback entry is also driven further, in an activity built from the very
 * intent the entry started.
 */
package com.ant.launcher.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The menu on the menu key: its blurred background and where each entry leads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuTest {
    private Application app;
    private Launcher launcher;
    private MainMenu menu;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Workspace.currentPage is static and outlives a test, so it is reset before the launcher
        // starts.
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
        menu = (MainMenu) launcher.findViewById(R.id.menu);
    }

    private void pressMenuKey() {
        // Both DOWN and UP are sent, as a real key press would.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }

    private Intent tap(int entry) {
        pressMenuKey();
        menu.findViewById(entry).performClick();
        // Each entry must hide the menu completely, GONE rather than INVISIBLE, before its screen
        // starts.
        assertEquals(View.GONE, menu.getVisibility());
        // getNextStartedActivity removes the intent it returns, so consecutive taps each read
        // their own intent. It returns null when the entry starts nothing.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void menuKeyOpensTheMenuOverABlurredWallpaperAndATapBesideClosesIt() {
        pressMenuKey();

        assertTrue(menu.isMenuVisible());
        // This app is the only home, so the entry that makes it the default is hidden.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.default_launcher).getVisibility());
        Bitmap background = ((BitmapDrawable) menu.getBackground()).getBitmap();
        // On this 360dp xhdpi screen the decor view is 720 px wide, so the background bitmap must
        // be 90 px wide.
        assertEquals(launcher.getWindow().getDecorView().getWidth() / 8, background.getWidth());
        // A click on the menu view itself, outside any entry, closes it.
        menu.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        pressMenuKey();
        launcher.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void entriesStartTheirScreens() {
        // set_default_launcher is the entry tapped here, a different id from the default_launcher
        // row hidden above.
        assertEquals(Settings.ACTION_HOME_SETTINGS, tap(R.id.set_default_launcher).getAction());
        assertEquals("android.settings.SETTINGS", tap(R.id.setting_system).getAction());
        assertEquals(AntConversationActivity.class.getName(),
                tap(R.id.setting_feedback).getComponent().getClassName());
        // The settings entry starts no activity. Instead its dialog fragment appears once the
        // looper has run the transaction.
        tap(R.id.setting_ant_setting);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(launcher.getFragmentManager().findFragmentByTag("antSetting"));
    }

    @Test
    public void feedbackIsSentAndListed() {
        Intent intent = tap(R.id.setting_feedback);
        // Building the activity from the entry's own intent, with setup running create, start and
        // resume, makes it see what the launcher sent.
        AntConversationActivity feedback = Robolectric.buildActivity(AntConversationActivity.class, intent).setup().get();
        EditText content = (EditText) feedback.findViewById(R.id.umeng_fb_send_content);
        content.setText("Bigger icons, please");
        // Sending must append the text to the reply list and empty the input box.
        feedback.findViewById(R.id.umeng_fb_send_btn).performClick();

        ListView sent = (ListView) feedback.findViewById(R.id.umeng_fb_reply_list);
        // The adapter's last item is the latest message sent.
        assertEquals("Bigger icons, please", sent.getAdapter().getItem(sent.getAdapter().getCount() - 1));
        assertEquals("", content.getText().toString());
    }
}
