/*
 * Adds each of the launcher's own widgets to the home screen as a tap in the picker would, then
 * changes what that widget follows and checks that its fields or views follow too. The memory and
 * process list are set through ShadowActivityManager, the time through the process-wide default
 * TimeZone, and the calls through a CallLogProvider registered at the call log's authority. add
 * finds the widget's view by matching its tag to the very info object that was passed to the
 * launcher. The default zone is restored after each test because a TimeZone change outlives the
 * test that made it.
 */
package com.ant.launcher.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.launcher.CellLayout;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.data.AntWidgetDao;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.manager.ContactsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The launcher's own widgets once added to the home screen: boost, calendar, clock and contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OwnWidgetsTest {
    /**
     * Bytes in a mebibyte: 1024 × 1024 = 1,048,576.
     */
    private static final long MB = 1024 * 1024;
    /**
     * JUnit builds a new instance for each test, so this holds the zone as it was before the test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        launcher = StandInDevice.startLauncher();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Adds the widget as a tap in the picker does and returns its view on the home screen. */
    @SuppressWarnings("unchecked")
    private <T extends View> T add(Class<T> type) {
        // A 1 × 1 default that is replaced by the antWidget table's row for the same class when
        // one exists, so the widget gets the table's spans and id.
        AntWidgetInfo info = new AntWidgetInfo(type.getName());
        info.spanX = 1;
        info.spanY = 1;
        for (AntWidgetInfo row : new AntWidgetDao().getAntWidgets(app)) {
            if (row.className.equals(type.getName())) {
                info = row;
            }
        }
        launcher.addAntWidget(info);
        // Idling the main looper lets any placement the launcher posted finish before the pages
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            ViewGroup page = ((CellLayout) launcher.getWorkspace().getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < page.getChildCount(); j++) {
                // Identity rather than equals, so the match is only the view made for this info
                // object.
                if (page.getChildAt(j).getTag() == info) {
                    return (T) page.getChildAt(j);
                }
            }
        }
        throw new AssertionError(type + " not on the home screen");
    }

    private static ActivityManager.MemoryInfo memory(long totalMb, long availableMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // For example, memory(4096, 1024) gives 4,294,967,296 bytes in total and 1,073,741,824
        // free.
        info.totalMem = totalMb * MB;
        info.availMem = availableMb * MB;
        return info;
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // Process id 1, with a single package named the same as the process.
        return new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
    }

    @Test
    public void boostTapKillsTheOtherAppsBackgroundProcessesAndReportsTheFreedMemory() throws Exception {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setMemoryInfo(memory(4096, 1024));
        // The launcher's own process comes last, so the last kill tells whether it was spared.
        am.setProcesses(Arrays.asList(process("com.example.chess"), process("com.example.sudoku"),
                process(app.getApplicationInfo().processName)));
        BoostView boost = add(BoostView.class);
        // 1024 of 4096 MB free is 25%, so progress is the used share: 1 − 0.25 = 0.75.
        assertEquals(0.75f, boost.boostIcon.progress, 0.001f);

        boost.performClick();
        // What the kill freed.
        am.setMemoryInfo(memory(4096, 1536));
        TextView tip = null;
        // Up to 200 tries, each advancing the main looper by 100 ms, until a toast whose view is a
        // TextView appears.
        for (int i = 0; i < 200 && tip == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView) {
                tip = (TextView) ShadowToast.getLatestToast().getView();
            }
        }

        // getBackgroundPackage reports the last package killed; sudoku comes before the launcher's
        // process in the list, so the launcher's process was skipped.
        assertEquals("com.example.sudoku", am.getBackgroundPackage());
        // 1536 − 1024 = 512 MB freed, and 512 / 4096 = 12.5%, which the tip shows as 12, so the
        // percentage is truncated.
        assertEquals("512 MB freed, 12% of the memory", tip.getText().toString());
        // 1536 / 4096 = 0.375 free, which leaves 0.625 used.
        assertEquals(0.625f, boost.boostIcon.progress, 0.001f);

        // Taken off the page it no longer follows the memory; put back, it does again.
        ViewGroup page = (ViewGroup) boost.getParent();
        page.removeView(boost);
        am.setMemoryInfo(memory(4096, 2048));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("refresh_memery"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still 0.625, though 2048 MB free would give 0.5, so the detached widget missed the
        // broadcast.
        assertEquals(0.625f, boost.boostIcon.progress, 0.001f);
        page.addView(boost);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("refresh_memery"));
        shadowOf(Looper.getMainLooper()).idle();
        // 2048 / 4096 = 0.5 free, which leaves 0.5 used.
        assertEquals(0.5f, boost.boostIcon.progress, 0.001f);
    }

    @Test
    public void calendarAndClockShowTodayAndNowAndFollowAZoneChange() {
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        DigitClockView clock = add(DigitClockView.class);
        CalendarView calendar = add(CalendarView.class);
        // Both formatters use the default zone that has just been set, so the clock must already
        // show local time there.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.timeText);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), calendar.day);
        String timeBefore = clock.timeText;
        int dayBefore = calendar.day;

        // 25 hours west: the hour and the day both change.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Pago_Pago"));
        // The system's zone-change broadcast, which the clock and calendar must both react to.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.timeText);
        assertEquals(new SimpleDateFormat(app.getString(R.string.format_date)).format(new Date()), clock.dateText);
        assertNotEquals(timeBefore, clock.timeText);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), calendar.day);
        assertNotEquals(dayBefore, calendar.day);
    }

    @Test
    public void contactsWidgetListsTheRecentCallersAndFollowsTheCallLog() throws Exception {
        // "call_log" is the authority of Calls.CONTENT_URI, so inserts and queries made through
        // that URI reach this provider.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        call("5550101", 1000);
        call("5550102", 2000);
        // Latest call per number: 5550102 at 2000 and 5550101 at 1000, so 5550102 is listed first
        // and each number appears only once.
        call("5550101", 500);
        ContactsView contacts = add(ContactsView.class);
        // The widget loads its callers off the main thread; the test polls for up to 100 × 20 ms.
        for (int i = 0; i < 100 && names(contacts).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("5550102", "5550101"), names(contacts));

        // A newer call from 5550101 at 3000 moves it to the front, and the provider's notifyChange
        // is what makes the widget reload.
        call("5550101", 3000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("5550101", "5550102"), names(contacts));
    }

    @Test
    public void contactsWidgetListsTheCallersWherePreferencesMustBePrivate() throws Exception {
        // Android 7 and later refuse world-readable or -writable preferences to an app that targets them.
        app.getApplicationInfo().targetSdkVersion = 24;
        // The manager is made once a process; a new one reads this test's preferences and call log.
        Field instance = ContactsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        call("5550101", 1000);
        ContactsView contacts = add(ContactsView.class);
        for (int i = 0; i < 100 && names(contacts).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("5550101"), names(contacts));
    }

    /**
     * Each call is incoming and carries only a number and a date; the provider's table has
     * matching columns.
     */
    private void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.DATE, date);
        values.put(Calls.TYPE, Calls.INCOMING_TYPE);
        app.getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    /**
     * Collects every row's TextViews in display order, so the list reflects both the order and any
     * duplicates.
     */
    private static List<String> names(ContactsView contacts) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = (ViewGroup) contacts.findViewById(R.id.content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                names.add(((TextView) row.getChildAt(j)).getText().toString());
            }
        }
        return names;
    }

    /** The device's call log: one table of calls, its changes notified. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, empty for each provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, new INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query is run against the single calls table.
            return db.query("calls", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("calls", null, values);
            // Notifying the URI lets observers of the call log, such as the contacts widget, query
            // again.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
