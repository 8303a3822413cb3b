/*
 * Drives the category sort from end to end. The launcher starts with the StandInDevice apps and no
 * server, then the server starts, CoreService is created and the CHECK_APPTYOE broadcast starts
 * the check. The helpers sleep and idle the main looper in 20 ms rounds, waiting for a prompt or
 * detail fragment with a view, a notification, or the sort-over toast. Results are checked in
 * Launcher.foldersByType, in the workspace cells, in the favorites table and after a restart. Two
 * tests recreate the activity while a dialog shows, to prove the dialog returns and still sorts.
 */
package com.ant.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.CoreService;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherSettings;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.domain.FolderInfo;
import com.ant.server.CategoryServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Sorting apps into category folders: the service's check against the stand-in server, the
 * prompt, its details and the move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SortTest {
    /**
     * One server per test, stopped in tearDown; it stays null until a test starts it.
     */
    private CategoryServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Sleeping lets background threads progress, and idling then runs what they posted to the main
     * looper; 10 rounds take about 200 ms.
     */
    private static void idleFor(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the toast that tells the sort is over; another toast may come first. */
    private static void waitForToast() throws InterruptedException {
        String over = RuntimeEnvironment.getApplication().getString(R.string.sort_over);
        // Up to 250 rounds, about 5 s; the 10 extra rounds afterwards let work posted after the
        // toast finish before assertions.
        for (int i = 0; i < 250 && !over.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idleFor(1);
        }
        idleFor(10);
    }

    /**
     * A fragment counts only once its view exists, i.e. once it is shown; after about 5 s it
     * returns null, and callers that use the result directly would then fail with a
     * NullPointerException.
     */
    private static Fragment waitForDialog(Launcher launcher, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (Fragment fragment : launcher.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return fragment;
                }
            }
            idleFor(1);
        }
        return null;
    }

    @Test
    public void theCheckPromptsTheServersMappingsAndConfirmingMovesTheAppsIntoTheirFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        // With no server at the first load, the Gallery stays on a page.
        Launcher launcher = StandInDevice.startLauncher();
        // The server starts only after the first load, so that load can't sort the Gallery, and
        // the check has something to offer.
        server = new CategoryServer(8290, new File("../stubs/server/target/data"));
        server.start();
        // The service is created before the broadcast, which the test relies on to start the
        // check.
        Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_APPTYOE"));
        Fragment prompt = waitForDialog(launcher, SortPromptFragment.class);

        // A saved check time above zero shows the check ran and was recorded.
        assertTrue(Setting.AppCategory.getCategoryCheckTime(app) > 0);
        TextView text = (TextView) prompt.getView().findViewById(R.id.content);
        // The prompt text is the two strings joined, and the second carries a SortLinkSpan;
        // clicking the first such span opens the details.
        assertEquals(app.getString(R.string.icon_sort_content) + app.getString(R.string.icon_sort_content_click),
                text.getText().toString());
        ((Spanned) text.getText()).getSpans(0, text.length(), SortLinkSpan.class)[0].onClick(text);
        waitForDialog(launcher, SortDetailFragment.class);
        // Turned while the details show: the launcher comes back with them, and they still sort.
        launcher.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the old reference points at the finished activity, so the new one is
        // taken from Launcher.instance.
        launcher = Launcher.instance;
        Fragment detail = waitForDialog(launcher, SortDetailFragment.class);
        LinearLayout rows = (LinearLayout) detail.getView().findViewById(R.id.content);
        // Only the Gallery has a mapping on the server, so the details list a single row; its
        // folder name is kept to compare with the folder created later.
        assertEquals(1, rows.getChildCount());
        assertEquals("Gallery", ((TextView) rows.getChildAt(0).findViewById(R.id.app)).getText().toString());
        String folder = ((TextView) rows.getChildAt(0).findViewById(R.id.folder)).getText().toString();

        detail.getView().findViewById(R.id.button).performClick();
        waitForToast();

        assertEquals(app.getString(R.string.sort_over), ShadowToast.getTextOfLatestToast());
        // foldersByType is keyed by the type as a long, so 1006L, not the string the server sends.
        FolderInfo photos = Launcher.foldersByType.get(1006L);
        assertEquals(folder, photos.title.toString());
        assertEquals("Gallery", photos.contents.get(0).title.toString());
        // The folder's recorded screen and cell must show that same folder on the workspace.
        assertEquals(photos, launcher.getCellLayout(-100L, photos.screenId).getChildAtCell(photos.cellX, photos.cellY).getTag());
        // The saved favorites row of the Gallery must also carry 1006 in its container column, so
        // the move is persisted, not only shown.
        try (Cursor row = app.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null,
                "title=?", new String[]{"Gallery"}, null)) {
            row.moveToFirst();
            assertEquals(1006L, row.getLong(row.getColumnIndexOrThrow("container")));
        }

        // Within two days the next alarm asks nothing.
        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_APPTYOE"));
        idleFor(20);
        // No fragment at all means the second check posted no prompt.
        assertTrue(launcher.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void confirmingGivesEachNewCategoryOneSavedFolderInACellOfItsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        // The two extra apps are the ones expected to share type 1007, so that category gets two
        // apps and 1006 one.
        StandInDevice.installApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "WeChat");
        StandInDevice.installApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ");
        Launcher launcher = StandInDevice.startLauncher();
        server = new CategoryServer(8290, new File("../stubs/server/target/data"));
        server.start();
        Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_APPTYOE"));
        // Pressing the prompt's button sorts at once, without opening the details.
        waitForDialog(launcher, SortPromptFragment.class).getView().findViewById(R.id.button).performClick();
        waitForToast();

        // The same after a restart, which loads the home screen from launcher.db.
        for (Launcher shown : new Launcher[]{launcher, StandInDevice.startLauncher()}) {
            FolderInfo photos = Launcher.foldersByType.get(1006L);
            FolderInfo social = Launcher.foldersByType.get(1007L);
            assertEquals(1, photos.contents.size());
            assertEquals(2, social.contents.size());
            // assertSame proves the cell holds the very object in foldersByType, not an equal
            // copy, both live and after the reload.
            assertSame(photos, shown.getCellLayout(-100L, photos.screenId).getChildAtCell(photos.cellX, photos.cellY).getTag());
            assertSame(social, shown.getCellLayout(-100L, social.screenId).getChildAtCell(social.cellX, social.cellY).getTag());
        }
    }

    @Test
    public void aSortFoundWhileTheLauncherIsAwayIsNoticedAndPromptedWhenItReturnsAndAfterATurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        // setup() creates, starts and resumes the activity; 50 idle rounds, about 1 s, let it load
        // before pause and stop send it to the background, where the check must post notification
        // 2 instead of a dialog.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idleFor(50);
        controller.pause().stop();
        server = new CategoryServer(8290, new File("../stubs/server/target/data"));
        server.start();
        Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_APPTYOE"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 250 && shadowOf(notifications).getNotification(2) == null; i++) {
            idleFor(1);
        }
        // The notification's PendingIntent must target Launcher and carry the appsort extra.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(Launcher.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("appsort"));
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());

        // Delivering the tap through newIntent and then restarting and resuming shows the prompt,
        // cancels notification 2, and leaves exactly one fragment, not a duplicate.
        controller.newIntent(tap).restart().resume();
        assertTrue(waitForDialog(controller.get(), SortPromptFragment.class) != null);
        assertNull(shadowOf(notifications).getNotification(2));
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        // Turned while the prompt shows: it comes back, and its button still sorts.
        controller.recreate();
        assertTrue(waitForDialog(controller.get(), SortPromptFragment.class) != null);

        // Exactly one fragment was shown before the recreate, so index 0 is the prompt.
        controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.button).performClick();
        waitForToast();
        assertEquals(app.getString(R.string.sort_over), ShadowToast.getTextOfLatestToast());
    }
}
