/*
 * Robolectric tests of the floating button window that CoreService adds through the window
 * manager, and of the panel the button opens. The button and the panel are picked out of the views
 * the ShadowWindowManagerImpl holds. The setting is switched by writing its shared preference or
 * by clicking the settings dialog's entry, and the tests check what CoreService shows in response.
 * tearDown resets the static Setting.floatWindow, so a test that turns it on does not carry over
 * into the next.
 */
package com.ant.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * The floating quick-settings button that CoreService shows while the settings' virtual menu key
 * is on, and its panel of toggles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatWindowTest {
    private Application app;
    private CoreService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only create() is run on the service; the instance is kept so the drag test can read its
        // floatWindow position.
        service = Robolectric.buildService(CoreService.class).create().get();
    }

    @After
    public void tearDown() {
        Setting.floatWindow = false;
    }

    private WindowManager windowManager() {
        return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The floating button's window, or null. */
    private ImageView button() {
        // The first ImageView among the window manager's views is taken as the button; the panel
        // is told apart by containing R.id.floatview.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager())).getViews()) {
            if (view instanceof ImageView) {
                return (ImageView) view;
            }
        }
        return null;
    }

    private void setFloatWindow(boolean on) {
        // commit writes the preference synchronously, and the service reacts to the change, as
        // setFloatWindow(true) followed by button() shows.
        Setting.getSharePreferences(app).edit().putBoolean("Setting+floatWindow", on).commit();
    }

    /** Taps the floating button and returns the panel's window. */
    private View openPanel() {
        // The click on the button brings up the panel, which is then searched among all windows.
        button().performClick();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager())).getViews()) {
            if (view.findViewById(R.id.floatview) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void theSettingsSwitchShowsAndRemovesTheFloatingButtonAsDoesHideFloat() throws Exception {
        StandInDevice.installApps();
        Launcher launcher = StandInDevice.startLauncher();
        // The menu key release and the click on setting_ant_setting lead to the dialog fragment
        // tagged antSetting, found once the looper has idled.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_ant_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View virtualMenu = ((DialogFragment) launcher.getFragmentManager().findFragmentByTag("antSetting"))
                .getView().findViewById(R.id.preference_virtual_menu);

        // Each click flips the setting: first on, adding the button, then off, removing it.
        virtualMenu.performClick();
        assertTrue(Setting.floatWindow);
        assertNotNull(button());
        virtualMenu.performClick();
        assertNull(button());

        // Turned on a third time, the button is removed by the HIDE_FLOAT broadcast instead, once
        // the looper delivers it.
        virtualMenu.performClick();
        app.sendBroadcast(new Intent("com.ant.launcher.HIDE_FLOAT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(button());
    }

    @Test
    public void thePanelShowsTheNetworkTogglesWifiAndBluetoothAndATapOutsideClosesIt() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is on and connected to a network named Home with id 1, so the Wi-Fi toggle shows
        // that SSID as its text.
        wifi.setWifiEnabled(true);
        WifiInfo network = ShadowWifiInfo.newInstance();
        shadowOf(network).setSSID("Home");
        shadowOf(network).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(network);
        setFloatWindow(true);
        View panel = openPanel();
        // While the panel is open the button is GONE.
        assertEquals(View.GONE, button().getVisibility());
        CheckBox wifiBox = (CheckBox) panel.findViewById(R.id.button_wifi);
        assertEquals("Home", wifiBox.getText().toString());

        // Each toggle flips its radio and shows a toast: Wi-Fi from on to off, Bluetooth to on.
        wifiBox.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals("Wi-Fi off", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.button_bluetooth).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth on", ShadowToast.getTextOfLatestToast());

        // A click on the panel's root counts as a tap outside the toggles; 300 ms of idle lets the
        // close finish, after which the button shows again.
        panel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void homeShowsThePagesAndLockLocksOrAsksForTheAdminRight() throws Exception {
        Launcher launcher = StandInDevice.startLauncher();
        setFloatWindow(true);
        openPanel().findViewById(R.id.button_homescreen).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        // The home toggle starts an activity with showWorkspace true. Handed to the launcher
        // through onNewIntent, that intent hides all apps, which was opened just before to show
        // this.
        assertTrue(home.getBooleanExtra("showWorkspace", false));
        launcher.showAllApps();
        launcher.onNewIntent(home);
        assertEquals(View.GONE, launcher.findViewById(R.id.allapps).getVisibility());

        openPanel().findViewById(R.id.button_lockscreen).performClick();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertTrue(lock.getBooleanExtra("enterLockAdmin", false));
        // Without an active device admin, the lock intent makes the launcher ask for
        // LockScreenAdmin to be added.
        launcher.onNewIntent(lock);
        Intent ask = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(LockScreenAdmin.class.getName(), admin.getClassName());

        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());
        // Once the shadow marks LockScreenAdmin active, the lock toggle locks the keyguard
        // directly, with no intent handed to the launcher.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        openPanel().findViewById(R.id.button_lockscreen).performClick();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void aDragSnapsToTheNearerEdgeAndThePlaceIsKept() {
        setFloatWindow(true);
        ImageView button = button();
        long now = SystemClock.uptimeMillis();
        // All events share one timestamp. The down at (10, 10) and the moves to (500, 600) and
        // then (550, 600) drag the button right and down.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500, 600, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 550, 600, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 550, 600, 0));
        // 400 ms lets the snap to the edge finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The snapped x is the display width less float_min_size, so the button's right side sits
        // on the screen's right edge.
        int rightEdge = windowManager().getDefaultDisplay().getWidth()
                - app.getResources().getDimensionPixelSize(R.dimen.float_min_size);
        assertEquals(rightEdge, service.floatWindow.getX());
        int y = service.floatWindow.getY();
        // y is checked only loosely: it stays near where the drag left it, well below the top.
        assertTrue(y > 400);
        // Turning the setting off and on again creates the button anew at the kept position.
        setFloatWindow(false);
        setFloatWindow(true);
        assertEquals(rightEdge, service.floatWindow.getX());
        assertEquals(y, service.floatWindow.getY());
    }
}
