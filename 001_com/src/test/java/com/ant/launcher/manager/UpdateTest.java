/*
 * Checks CoreService's alarms, its daily update check, the menu's manual check and AppUpdater's
 * download against a CategoryServer over the data folder. setUp keeps the bytes of
 * update.properties and tearDown writes them back, so the server answer a test sets with
 * serverOffers never reaches the next test. External storage is mounted and given StatFs figures
 * so a download finds room. The waiting helpers sleep 20 ms and idle the main looper, up to about
 * 5 s, until a notification, a new dialog or the end of the download.
 */
package com.ant.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ant.launcher.CoreService;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The background service, the manual and daily update checks and the download, against the
 * stand-in server. The server offers version 2 (this app is version 1); a test that needs another
 * answer rewrites update.properties in the server's data folder, whose package the build puts
 * there (the theme package, another app's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest {
    private static final File DATA = new File("../stubs/server/target/data");
    private static final File PROPERTIES = new File(DATA, "update.properties");
    /**
     * The file the update answer's download URL serves.
     */
    private static final File PACKAGE = new File(DATA, "update/antlauncher.apk");
    private Application app;
    private CategoryServer server;
    /**
     * Restored in tearDown, which runs even when a test fails.
     */
    private byte[] properties;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        properties = Files.readAllBytes(PROPERTIES.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes the path, then block count, free blocks and available blocks, so the
        // download sees 100000 blocks free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server = new CategoryServer(8290, DATA);
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        if (server != null) {
            server.stop();
        }
        Files.write(PROPERTIES.toPath(), properties);
    }

    private void serverOffers(int version, int type) throws IOException {
        // Replaces the whole file with four lines; serverOffers(3, 1), for example, writes
        // version=3, type=1, content=Version 3 and the unchanged file path.
        Files.write(PROPERTIES.toPath(), ("version=" + version + "\ntype=" + type
                + "\ncontent=Version " + version + "\nfile=update/antlauncher.apk\n").getBytes());
    }

    private static void waitFor(Object[] done) throws InterruptedException {
        for (int i = 0; i < 250 && done[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        // Compared by identity, so passing null waits for any dialog and passing the last one
        // waits for a newer one; on timeout the latest dialog is returned, which may be the
        // previous one.
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == previous; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void waitForTheDownload() throws InterruptedException {
        // The loop ends as soon as the flag is false, so a download that has not started yet is
        // not waited for; callers idle once first.
        for (int i = 0; i < 250 && AppUpdater.getInstance(app).downloading; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void theServiceSchedulesItsChecksAndItsDailyCheckPostsTheNoticeOnce() throws Exception {
        Robolectric.buildService(CoreService.class).create();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
        // Only the intervals are compared, as a set, so the three alarms must repeat every day,
        // every two days and every two hours, i.e. 86,400,000, 172,800,000 and 7,200,000 ms.
        Set<Long> intervals = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            intervals.add(alarm.getIntervalMs());
        }
        assertEquals(new HashSet<>(Arrays.asList(24 * 60 * 60 * 1000L, 2 * 24 * 60 * 60 * 1000L, 2 * 60 * 60 * 1000L)),
                intervals);
        // Creating the service also starts TestService.
        assertEquals("com.ant.launcher.TestService", shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_UPDATE"));
        // Polls for notification 1, up to about 5 s.
        for (int i = 0; i < 250 && notifications().getNotification(1) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.update_notification_msg),
                shadowOf(notifications().getNotification(1)).getContentText());
        Intent tap = shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent();
        // The tap sends the same action and download_url extra that the download test broadcasts
        // directly, so tapping the notice starts the download.
        assertEquals("com.ant.launcher.update", tap.getAction());
        assertEquals("http://localhost:8290/files/update/antlauncher.apk", tap.getStringExtra("download_url"));

        // Within the day a second alarm asks nothing.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The server now offers a newer version, so a notice would appear if the check ran; its
        // absence shows the day limit.
        serverOffers(3, 1);
        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_UPDATE"));
        // A fixed 300 ms wait, since there is no event to poll for when nothing should happen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void theDailyCheckPostsItsNoticeWherePreferencesMustBePrivate() throws Exception {
        // Android 7 and later refuse world-readable or -writable preferences to an app that targets them.
        app.getApplicationInfo().targetSdkVersion = 24;
        Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_UPDATE"));
        for (int i = 0; i < 250 && notifications().getNotification(1) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(notifications().getNotification(1));
    }

    @Test
    public void theMenusCheckGivesTheToastTheDialogOrTheForcedDialog() throws Exception {
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        Launcher launcher = StandInDevice.startLauncher();

        // Passing null accepts the first dialog; type 1 makes it cancelable, and its message is
        // the content line of the kept update.properties.
        AlertDialog dialog = checkFromTheMenu(launcher, null);
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Version 2: faster folders and new themes.", shadowOf(dialog).getMessage().toString());
        // The positive button starts the download; the test waits for it to end so it does not
        // overlap the next check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
        waitForTheDownload();

        // Type 2 gives a dialog that can't be cancelled; the previous dialog is passed so the wait
        // ends only on a new one.
        serverOffers(2, 2);
        AlertDialog forced = checkFromTheMenu(launcher, dialog);
        assertFalse(shadowOf(forced).isCancelable());

        // Offering version 1 brings the latest-version toast and no dialog, so this wait runs out
        // its time and its result is ignored.
        serverOffers(1, 1);
        checkFromTheMenu(launcher, forced);
        for (int i = 0; i < 250 && !app.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog checkFromTheMenu(Launcher launcher, AlertDialog previous) throws InterruptedException {
        // A down and up of the menu key opens the menu holding the setting_update view.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_update).performClick();
        return waitForDialog(previous);
    }

    @Test
    public void aForcedUpdateFromTheDailyCheckShowsItsDialogOverTheLoadedHomeScreen() throws Exception {
        // The forced offer is written before the launcher starts and the service is created, so
        // the daily check sees it.
        serverOffers(2, 2);
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        StandInDevice.startLauncher();
        Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_UPDATE"));
        // The forced answer shows a dialog that can't be cancelled over the home screen, and no
        // notice is posted.
        AlertDialog forced = waitForDialog(null);

        assertNotNull(forced);
        assertFalse(shadowOf(forced).isCancelable());
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void theNoticesTapDownloadsThePackageAndOnlyThisAppsPackageIsInstalled() throws Exception {
        // The package offered is another app's (the theme package).
        assertTrue(PACKAGE.length() > 0);
        Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent("com.ant.launcher.update")
                .putExtra("download_url", "http://localhost:8290/files/update/antlauncher.apk"));
        // Where the download lands: update.apk in the AntLauncher folder of external storage.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "AntLauncher/update.apk");
        // One idle starts the download, so waitForTheDownload finds the flag set instead of
        // returning at once.
        shadowOf(Looper.getMainLooper()).idle();
        waitForTheDownload();

        assertEquals(app.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
        // The whole package was downloaded into the app folder; it is another app's: deleted, not installed.
        TextView value = (TextView) AppUpdater.getInstance(app).n.contentView.apply(app, null)
                .findViewById(R.id.content_view_value);
        // The progress text reads 100% only if every byte was counted.
        assertEquals("100%", value.getText().toString());
        assertTrue(downloaded.getParentFile().isDirectory());
        assertFalse(downloaded.exists());
        // No activity was started, so no install was asked for.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDownloadOfMoreThan21MbReports100Percent() throws Exception {
        File big = new File(DATA, "update/big.apk");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 22 MB of zeros that take no room on the disk
            file.setLength(22L * 1024 * 1024);
        }
        AppUpdater updater = AppUpdater.getInstance(app);
        // 22 MB is 23,068,672 bytes; a byte count above 21,474,836 multiplied by 100 no longer
        // fits in an int, so the file is sized past that point.
        updater.download("http://localhost:8290/files/update/big.apk");
        waitForTheDownload();
        // Deleted before the assertion, so a failing check does not leave the large file in the
        // data folder.
        big.delete();
        TextView value = (TextView) updater.n.contentView.apply(app, null).findViewById(R.id.content_view_value);
        assertEquals("100%", value.getText().toString());
    }
}
