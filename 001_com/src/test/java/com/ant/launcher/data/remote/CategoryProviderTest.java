/*
 * Exercises CategoryProvider's calls against a CategoryServer that each test starts on a fixed
 * port over the built data folder and stops afterwards. Calls that hand back a Task go through
 * run(), which executes the task and pumps the main looper until its callback finishes;
 * queryAppMappings and getWeather answer directly. Answers are compared with the data folder's own
 * files: update info, app-to-folder mappings, weather, city search, theme and wallpaper lists, and
 * the bytes their URLs serve. The first test boots the launcher through StandInDevice instead. The
 * last test stops the server first, so the failure paths are taken.
 */
package com.ant.launcher.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ant.launcher.Launcher;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.common.FileMd5;
import com.ant.launcher.domain.AntTheme;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.CityInfo;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.UpdateInfo;
import com.ant.launcher.domain.WeatherInfo;
import com.ant.server.CategoryServer;
import com.async.task.LoadCallback;
import com.async.task.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * The server client against the stand-in server, started on the manifest's address with its data
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryProviderTest {
    /**
     * Relative path, so it resolves against the directory the tests run in; tests also read these
     * files directly to check sizes and checksums.
     */
    private static final File DATA = new File("../stubs/server/target/data");
    private CategoryServer server;
    private CategoryProvider provider;

    @Before
    public void setUp() throws IOException {
        // The port must be the one the provider calls, since the asserted download URLs carry it.
        server = new CategoryServer(8290, DATA);
        server.start();
        provider = CategoryProvider.getInstance();
    }

    @After
    public void tearDown() {
        // A test that stops the server itself sets the field to null, so tearDown skips a second
        // stop.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void firstRunFilesAnAppIntoTheFolderTheServerNames() throws Exception {
        // currentPage is static and outlives a test, so it is reset to make the launcher open on
        // screen 0.
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        Launcher launcher = StandInDevice.startLauncher();

        // The cast fails if the cell does not hold a folder; 1006 is the type the server's mapping
        // gives the gallery package, as the next test shows.
        FolderInfo photos = (FolderInfo) launcher.getWorkspace().getScreenWithId(0).getChildAtCell(3, 2).getTag();
        assertEquals(1006, photos.mFolderType);
        assertEquals("Gallery", photos.contents.get(0).title.toString());
    }

    @Test
    public void updateCheckAndMappingsAnswerFromTheServersData() throws Exception {
        // With first argument "1" the server offers update type 1 and version 2; the same call
        // with "2" gets type 0, so the answer turns on that argument.
        UpdateInfo update = (UpdateInfo) run(provider.checkUpdate("1", "device", "model", "en", "35"));
        assertEquals(1, update.updateType);
        assertEquals(2, update.version);
        assertEquals("http://localhost:8290/files/update/antlauncher.apk", update.updateUrl);
        assertEquals(0, ((UpdateInfo) run(provider.checkUpdate("2", "device", "model", "en", "35"))).updateType);

        // The package names are comma-separated; the unknown one yields no entry, so two names
        // give one mapping.
        List<AppMapping> mappings = provider.queryAppMappings("com.example.unknown,com.android.gallery3d", "client");
        assertEquals(1, mappings.size());
        assertEquals("com.android.gallery3d", mappings.get(0).appName);
        assertEquals("1006", mappings.get(0).type);
        assertEquals(0, ((List<?>) run(provider.getAppMappings("com.example.unknown", "device"))).size());
    }

    @Test
    public void weatherAndCitySearchAnswerFromTheServersData() throws Exception {
        // The day's midnight in GMT+8, as epoch seconds in a string, is the time the weather call
        // takes.
        String time = String.valueOf(LocalDate.of(2026, 12, 20).atStartOfDay(ZoneId.of("GMT+8")).toEpochSecond());
        List<WeatherInfo> days = provider.getWeather(time, "shanghai");
        // Seven consecutive days come back, starting at the day asked for, so the first and
        // seventh dates bound the range.
        assertEquals(7, days.size());
        assertEquals("2026-12-20", days.get(0).date);
        assertEquals("2026-12-26", days.get(6).date);
        assertEquals(15, days.get(0).high);
        assertEquals(14, days.get(0).category);
        // An unknown city gives an empty list, not an error.
        assertTrue(provider.getWeather(time, "atlantis").isEmpty());

        // A single Chinese character finds exactly one city; the next line finds one by a prefix
        // of its English name.
        List<CityInfo> byName = (List<CityInfo>) run(provider.searchCity("广"));
        assertEquals(1, byName.size());
        assertEquals("guangzhou", byName.get(0).engcity);
        assertEquals("深圳", ((List<CityInfo>) run(provider.searchCity("Shen"))).get(0).city);
        assertEquals(0, ((List<?>) run(provider.searchCity("atlantis"))).size());
    }

    @Test
    public void themesAndWallpapersAreListedFromTheServersFolders() throws Exception {
        AntTheme theme = ((List<AntTheme>) run(provider.getThemes())).get(0);
        File apk = new File(DATA, "themes/com.ant.launcher.theme.android.apk");
        assertEquals("com.ant.launcher.theme.android", theme.packageName);
        // Checksum and size come from the very apk file the server serves; fileSise is the byte
        // length divided by 1024 in whole units, so 2500 bytes gives 2.
        assertEquals(FileMd5.computeMd5(apk.getPath()), theme.md5);
        assertEquals(apk.length() / 1024, theme.fileSise);
        // Downloading the theme URL must return exactly the file's byte count.
        assertEquals(apk.length(), download(theme.themeUrl));
        assertTrue(download(theme.previewUrl[0]) > 0);

        List<String> wallpapers = (List<String>) run(provider.requestWallpaperList());
        assertEquals(3, wallpapers.size());
        String url = wallpapers.get(0);
        // The list holds base .png URLs and the sized images are found by rewriting the suffix,
        // e.g. a base "blue.png" becomes "blue_thumb.png" and "blue_1080.png"; the first entry
        // must be the blue one.
        assertEquals(new File(DATA, "wallpapers/blue_thumb.png").length(), download(url.replace(".png", "_thumb.png")));
        assertEquals(new File(DATA, "wallpapers/blue_1080.png").length(), download(url.replace(".png", "_1080.png")));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesTheErrorPath() throws Exception {
        // Nulling the field keeps tearDown from stopping the server again.
        server.stop();
        server = null;

        // run() returns the Throwable onError received, so the failed theme list arrives as an
        // IOException.
        assertTrue(run(provider.getThemes()) instanceof IOException);
        assertTrue(provider.getWeather("0", "shanghai").isEmpty());
    }

    /**
     * Executes the task and returns what its callback got: the result, or the error.
     */
    private static Object run(Task task) throws InterruptedException {
        // Slot 0 holds the result or the error, slot 1 is set only by onFinish; an array is used
        // because the anonymous callback can only write through a final reference.
        final Object[] answer = new Object[2];
        task.execute(new LoadCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            @Override
            public void onError(Throwable error) {
                answer[0] = error;
            }

            @Override
            public void onFinish() {
                answer[1] = true;
            }
        });
        // Polls up to 500 times at 20 ms, about 10 s, idling the main looper each round so
        // callbacks posted there run; on timeout it returns whatever slot 0 holds, possibly null.
        for (int i = 0; i < 500 && answer[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    private static long download(String url) throws IOException {
        // The whole body is read just to count its bytes; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }
}
