/*
 * Fills the Robolectric package manager with a fixed list of apps and starts the Launcher activity
 * on them. installApps must run before startLauncher, so the first load finds the apps, the role
 * filters and the memory figures; tests also call installApp alone to add or relabel a package
 * mid-run. startLauncher returns after the launcher's load-over local broadcast, or after a
 * bounded wait if it never comes.
 */
package com.ant.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device the launcher runs on in the start and the tests: a few installed apps with a
 * launcher activity each, the phone's role apps among them.
 */
public class StandInDevice {
    /** Package, activity, label. */
    public static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.messaging", "com.android.messaging.ui.ConversationListActivity", "Messages"},
            {"com.android.browser", "com.android.browser.BrowserActivity", "Browser"},
            {"com.android.camera", "com.android.camera.CameraActivity", "Camera"},
            {"com.android.settings", "com.android.settings.Settings", "Settings"},
            {"com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar"},
            {"com.android.calculator2", "com.android.calculator2.Calculator", "Calculator"},
            {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock"},
            {"com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "Gallery"},
            {"com.example.chess", "com.example.chess.ChessActivity", "Chess"},
            {"com.example.sudoku", "com.example.sudoku.SudokuActivity", "Sudoku"},
    };

    /**
     * Each row is installed first, because answerRole adds filters to activities that must already
     * exist.
     */
    public static void installApps() {
        for (String[] app : APPS) {
            installApp(app[0], app[1], app[2]);
        }
        // The role intents that default_workspace.xml's action_* entries ask, answered by the
        // dialer, messaging, browser, camera and calendar apps as on a phone.
        answerRole(0, IntentFilter.create(Intent.ACTION_DIAL, "vnd.android.cursor.item/phone"));
        // answerRole picks its app by row index into APPS, so reordering the table changes which
        // app answers each role.
        answerRole(1, IntentFilter.create(Intent.ACTION_MAIN, "vnd.android-dir/mms-sms"));
        answerRole(2, new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_APP_BROWSER);
        answerRole(3, new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        answerRole(5, new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_APP_CALENDAR);
        // 2 GB of memory, 1.5 GB of it in use, for the boost widget.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 multiplies by 1,048,576, so 2048 becomes 2 GiB of total memory and 512
        // becomes 512 MiB available.
        memory.totalMem = 2048L << 20;
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
    }

    /**
     * Adds the default category, which an activity needs to answer implicit intents, plus any
     * categories given, and attaches the filter to the activity in the APPS row at the given
     * index.
     */
    private static void answerRole(int app, IntentFilter filter, String... categories) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String category : categories) {
            filter.addCategory(category);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(APPS[app][0], APPS[app][1]), filter);
    }

    /**
     * Registers one package with a single exported, enabled activity that has a MAIN and LAUNCHER
     * filter, so launcher queries list it under the given label; calling it again for an installed
     * package with a new label is how the tests model an update.
     */
    public static void installApp(String packageName, String className, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.name = label;
        // The label goes into nonLocalizedLabel, which label loading returns directly without a
        // resource lookup.
        applicationInfo.nonLocalizedLabel = label;
        applicationInfo.enabled = true;
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = packageName;
        activityInfo.name = className;
        activityInfo.nonLocalizedLabel = label;
        activityInfo.applicationInfo = applicationInfo;
        activityInfo.exported = true;
        activityInfo.enabled = true;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        pm.installPackage(packageInfo);
        pm.addOrUpdateActivity(activityInfo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(packageName, className), filter);
    }

    /**
     * Starts the HOME activity and returns it once the model has loaded and bound the home screen.
     */
    public static Launcher startLauncher() throws InterruptedException {
        // A one-element array lets the anonymous receiver set a flag that the enclosing method
        // reads.
        final boolean[] loaded = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded[0] = true;
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The receiver is registered before the activity starts, so a load finishing during setup
        // is not missed.
        broadcasts.registerReceiver(receiver, new IntentFilter("com.ant.launcher.loadover"));
        // setup takes the activity through create, start and resume.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Polls at most 200 times at 50 ms, about 10 seconds, idling the main looper each time so
        // the loader's posts to it can run; if the broadcast never arrives the launcher is still
        // returned.
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs whatever was posted to the main thread along with the load-over
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts.unregisterReceiver(receiver);
        return controller.get();
    }
}
