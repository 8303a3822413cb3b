/*
 * Tests the all-apps page of a launcher booted with the StandInDevice apps plus one app with a
 * Chinese title; setUp opens the page. Tests read the page's appItems and the adapter's sections,
 * touch the letter bar, and type into the search box. Search results are gathered by walking
 * searchResultView for IconViews, and highlighting is read by reflection from the spans of each
 * icon's title. Waiting means sleeping 20 ms and idling the main looper; Setting.allAppsClickType
 * is static, so the test that changes it restores it in a finally block.
 */
package com.ant.launcher.view.allapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.common.IconView;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.view.folder.FolderView;
import com.ant.launcher.view.widget.AllAppsIconView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The all-apps page as the home screen's all-apps icon opens it: the letter sections, the search
 * and a tap on an app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllAppsPageTest {
    private Launcher launcher;
    private AllAppsPage page;

    @Before
    public void setUp() throws Exception {
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        // The Chinese title exercises pinyin: it is sectioned under W and found by "wx" and "xin".
        StandInDevice.installApp("com.example.chat", "com.example.chat.ChatActivity", "微信");
        launcher = StandInDevice.startLauncher();
        page = (AllAppsPage) launcher.findViewById(R.id.allapps);
        launcher.showAllApps();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iconOpensTheListOfEveryAppInLetterSections() throws Exception {
        // The first start places the all-apps icon.
        launcher.closeAllApps();
        allAppsIcon(launcher.getWorkspace()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.getVisibility());
        // Titles are the map's keys, so a size equal to the app count means every title is
        // distinct and present; the appItems size then rules out duplicate rows.
        HashMap<String, Character> sections = new HashMap<>();
        for (AllAppsPage.AppItem item : page.appItems) {
            sections.put(item.shortcut.title.toString(), (char) item.indexChar);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The expected count is every launchable activity the package manager reports.
        int apps = launcher.getPackageManager().queryIntentActivities(main, 0).size();
        assertEquals(apps, sections.size());
        assertEquals(apps, page.appItems.size());
        // A reload (here on a locale change) lists each app once still.
        launcher.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // About 1 s for the reload to finish.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(apps, page.appItems.size());
        // Each entry's third element is its title, and each Latin title sits under its own first
        // letter.
        for (String[] app : StandInDevice.APPS) {
            assertEquals(app[2].charAt(0), (char) sections.get(app[2]));
        }
        assertEquals('W', (char) sections.get("微信"));
        // The sections come back as character codes in order, one per letter that has apps: eight
        // here.
        assertArrayEquals(new Integer[]{(int) 'A', (int) 'B', (int) 'C', (int) 'G', (int) 'M', (int) 'P', (int) 'S', (int) 'W'},
                page.appsView.getAdapter().getSections());
        // Touching the letter C in the bar brings its section to the top.
        View bar = launcher.findViewById(R.id.charIndexBar);
        long t = SystemClock.uptimeMillis();
        // With the eight letters in equal bands, 2.5/8 of the bar's height is the middle of the
        // third band, C; the list then starts at position 2, after the A and B entries.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 8, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((LinearLayoutManager) page.appsView.getLayoutManager()).findFirstVisibleItemPosition());

        // Back closes the page.
        launcher.onBackPressed();
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void searchFindsPartsOfNamesInitialsAndPinyinAndHighlightsTheMatch() throws Exception {
        // The brackets mark highlighted runs: the query's letters in a name, both characters for
        // the initials "wx", only the second character for the pinyin "xin".
        assertEquals("[CALC]ULATOR", highlighted(search("calc").get(0)));
        assertEquals("[微信]", highlighted(search("wx").get(0)));
        assertEquals("微[信]", highlighted(search("xin").get(0)));
        // The full list hides while results show.
        assertEquals(View.GONE, page.appsView.getVisibility());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() throws Exception {
        // "ei" matches no app, so the empty view shows and the result view hides.
        search("ei");
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.emtpy).getVisibility());
        assertEquals(View.GONE, page.searchResultView.getVisibility());
    }

    @Test
    public void quickTypingShowsTheResultsOfTheTextInTheBox() throws Exception {
        EditText box = (EditText) launcher.findViewById(R.id.search);
        // Two quick edits that end empty must leave the full list showing, so an earlier search
        // finishing late does not override the box's final text.
        box.setText("w");
        box.setText("");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, page.searchResultView.getVisibility());
        assertEquals(View.VISIBLE, page.appsView.getVisibility());
    }

    @Test
    public void tapStartsTheApp() throws Exception {
        // The first result's click must start the calculator's activity.
        search("calc").get(0).performClick();

        assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void flyToIconModeOpensTheFolderHoldingTheApp() throws Exception {
        // The folder at cell (2,2) of screen 0 is the one holding the calculator; click type 0
        // makes a tap fly to the icon instead of starting the app.
        FolderInfo tools = (FolderInfo) launcher.getWorkspace().getScreenWithId(0).getChildAtCell(2, 2).getTag();
        Setting.allAppsClickType = 0;
        try {
            search("calc").get(0).performClick();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                // idleFor also moves the looper's clock 100 ms per round, so timed steps and
                // animations finish.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } finally {
            // Restored whatever happens, since the static value would otherwise change later
            // tests.
            Setting.allAppsClickType = 1;
        }
        assertEquals(Launcher.LauncherMode.FOLDERS, launcher.mode);
        assertEquals(tools, ((FolderView) launcher.findViewById(R.id.folderview)).getCurrentPage().getFolderInfo());
        assertEquals(View.GONE, page.getVisibility());
        // The folder opens, the page hides, and no activity starts.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Types the query and returns the result icons once the search has shown them or the empty
     * view.
     */
    private ArrayList<IconView> search(String query) throws InterruptedException {
        // Showing the page again before typing puts it in its normal state whatever the previous
        // search left.
        page.showAllApps();
        ((EditText) launcher.findViewById(R.id.search)).setText(query);
        // Up to 100 rounds, about 2 s, until either the results or the empty view shows; with no
        // match the list is empty.
        for (int i = 0; i < 100 && page.searchResultView.getVisibility() != View.VISIBLE
                && launcher.findViewById(R.id.emtpy).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<IconView> icons = new ArrayList<>();
        collectIcons(page.searchResultView, icons);
        return icons;
    }

    /**
     * Depth-first, so icons come in the order they appear in the layout.
     */
    private static void collectIcons(ViewGroup group, ArrayList<IconView> icons) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof IconView) {
                icons.add((IconView) child);
            } else if (child instanceof ViewGroup) {
                collectIcons((ViewGroup) child, icons);
            }
        }
    }

    /**
     * Returns the first AllAppsIconView found depth-first, or null if there is none.
     */
    private static View allAppsIcon(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof AllAppsIconView ? child
                    : child instanceof ViewGroup ? allAppsIcon((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The icon's title with each highlighted character run in brackets.
     */
    private static String highlighted(IconView icon) throws Exception {
        Field field = IconView.class.getDeclaredField("title");
        // setAccessible lets the declared title field be read whatever its access.
        field.setAccessible(true);
        Spanned title = (Spanned) field.get(icon);
        // One flag per character, set by every ForegroundColorSpan, so overlapping or adjoining
        // spans merge into one run.
        boolean[] marked = new boolean[title.length()];
        for (ForegroundColorSpan span : title.getSpans(0, title.length(), ForegroundColorSpan.class)) {
            for (int i = title.getSpanStart(span); i < title.getSpanEnd(span); i++) {
                marked[i] = true;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < title.length(); i++) {
            // A bracket opens where a marked run starts and closes where it ends; with only the
            // second of two characters marked, "微信" becomes "微[信]".
            if (marked[i] && (i == 0 || !marked[i - 1])) {
                sb.append('[');
            }
            sb.append(title.charAt(i));
            if (marked[i] && (i == title.length() - 1 || !marked[i + 1])) {
                sb.append(']');
            }
        }
        return sb.toString();
    }
}
