/*
 * Drives the launcher's weather widget, the weather screen and the city search under Robolectric,
 * with a CategoryServer started before each test and stopped after it so that refreshes have days
 * to fetch. The widget and the temperature chart paint their text instead of holding it in
 * TextViews, so drawn replays one draw on a shadow canvas and returns the strings it drew. Work
 * finished on other threads is awaited with waitFor, which alternates short sleeps with draining
 * the main looper. Each test starts on page 0 with the apps installed and the CityLocator
 * singleton cleared, so none sees a city or observers left by another.
 */
package com.ant.launcher.view.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.CoreService;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.StandInDevice;
import com.ant.launcher.Workspace;
import com.ant.launcher.common.CityLocator;
import com.ant.launcher.data.WeatherDao;
import com.ant.launcher.domain.WeatherInfo;
import com.ant.server.CategoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The weather widget on the home screen, the weather screen and the city search, against the
 * stand-in server; and locating the city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest {
    private Application app;
    private CategoryServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is static, so it is reset here to make the launcher open on the first page,
        // where the weather widget sits at cell (0, 0).
        Workspace.currentPage = 0;
        StandInDevice.installApps();
        // CityLocator keeps its singleton in the private static field "instance"; nulling it by
        // reflection keeps getInstance from handing back a locator that an earlier test built and
        // observed.
        java.lang.reflect.Field locator = CityLocator.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        // The data directory is given relative to the working directory, so the tests must run
        // from the module's directory for it to be found.
        server = new CategoryServer(8290, new File("../stubs/server/target/data"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWidgetShowsTheStoredWeatherAndNAWithout() throws Exception {
        // With no active network nothing can be fetched, so until a row for today is stored the
        // widget has only "N/A" to show.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The weather widget is the item at cell (0, 0) of screen 0.
        View widget = StandInDevice.startLauncher().getWorkspace().getScreenWithId(0).getChildAtCell(0, 0);
        assertTrue(drawn(widget).contains("N/A"));
        // Attached again, as after a page change, it still hears of the table's changes.
        ViewGroup parent = (ViewGroup) widget.getParent();
        // Removing before adding runs the detach callback and then the attach callback, in the
        // same order a page change does.
        parent.removeView(widget);
        parent.addView(widget);

        // The date is formatted with the DAO's own format so the row counts as today's; the
        // assertions below expect category 2 to be drawn as "Cloudy".
        WeatherInfo today = new WeatherInfo();
        today.date = WeatherDao.DATE_FORMAT.format(new Date());
        today.now = 21;
        today.category = 2;
        new WeatherDao().save(app, Collections.singletonList(today));
        // Idling the main looper delivers the table's change to the widget before it is drawn
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawn(widget).contains("21℃"));
        assertTrue(drawn(widget).contains("Cloudy"));
    }

    @Test
    public void aRefreshStoresTheServersDaysAndTheWidgetAndScreenShowThem() throws Exception {
        // commit writes synchronously, so both keys are already stored when the launcher starts
        // and reads them.
        app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit()
                .putString("city", "上海").putString("engcity", "shanghai").commit();
        Launcher launcher = StandInDevice.startLauncher();
        final View widget = launcher.getWorkspace().getScreenWithId(0).getChildAtCell(0, 0);
        // The refresh runs off the main thread, so the test polls until the widget draws the
        // fetched temperature.
        waitFor(() -> drawn(widget).contains("12℃"));
        assertTrue(drawn(widget).contains("Snow showers"));
        // queryFrom with today's date returns the 7 days that the refresh stored.
        assertEquals(7, new WeatherDao().queryFrom(app, WeatherDao.DATE_FORMAT.format(new Date())).size());

        // A tap on the right part opens the weather screen.
        tap(widget, widget.getWidth() * 0.85f, widget.getHeight() / 2f);
        // The weather screen is built from the very intent the widget started, so it receives
        // whatever extras the widget put in.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        assertEquals("上海", ((TextView) screen.findViewById(R.id.setting)).getText().toString());
        assertEquals("12℃", ((TextView) screen.findViewById(R.id.temp)).getText().toString());
        assertEquals(7, ((LinearLayout) screen.findViewById(R.id.weather_list)).getChildCount());
        // The chart spans the days' highest high and lowest low.
        String chart = drawn(screen.findViewById(R.id.tmpView));
        assertTrue(chart.contains("16°"));
        assertTrue(chart.contains("2°"));
        assertTrue(chart.contains("15°"));
    }

    @Test
    public void theWeatherArrivesAtTheFirstAlarmAfterAnOfflineStart() throws Exception {
        // Only engcity is set here, and the launcher starts offline, so its first fetch cannot
        // succeed.
        app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit().putString("engcity", "shanghai").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored once the launcher has started
        // offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final View widget = StandInDevice.startLauncher().getWorkspace().getScreenWithId(0).getChildAtCell(0, 0);
        // The service is created before the network returns; the CHECK_WEATHER broadcast sent
        // below, the action the alarm sends, is expected to reach the widget through it.
        Robolectric.buildService(CoreService.class).create();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent("com.ant.launcher.CHECK_WEATHER"));
        waitFor(() -> drawn(widget).contains("12℃"));
    }

    @Test
    public void aCityWithFewerDaysReplacesAllOfTheLastCitys() throws Exception {
        final WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Each city is fetched in turn, and the loop waits for the loading view to hide so that
        // the second refresh never overlaps the first.
        for (String city : new String[] { "shanghai", "guangzhou" }) {
            app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit().putString("engcity", city).commit();
            screen.findViewById(R.id.weather_refresh).performClick();
            waitFor(() -> screen.findViewById(R.id.weather_loading).getVisibility() != View.VISIBLE);
        }
        // guangzhou's refresh yields 5 rows; seeing 5 rather than 7 shows that none of shanghai's
        // later days remain.
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.weather_list)).getChildCount());
    }

    @Test
    public void theCitySearchFindsACityAndTheChoiceIsSavedAndFetched() throws Exception {
        final WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        screen.findViewById(R.id.setting).performClick();
        // Clicking the city name starts the search for a result; the request's intent is kept so
        // the result can be matched to it later.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, request).setup().get();

        ((EditText) search.findViewById(R.id.search)).setText("Bei");
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView has no children until it is measured and laid out; 720 px is 360 dp at
        // xhdpi's factor of 2, and a height spec of 0 is UNSPECIFIED, letting the list take its
        // full content height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertEquals("北京，北京，中国", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();

        assertTrue(search.isFinishing());
        // Robolectric does not route a finished activity's result on its own, so receiveResult
        // hands the search's code and intent to the weather screen as onActivityResult.
        shadowOf(screen).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("beijing", app.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("engcity", null));
        waitFor(() -> "-5℃".equals(((TextView) screen.findViewById(R.id.temp)).getText().toString()));
        assertEquals("北京", ((TextView) screen.findViewById(R.id.setting)).getText().toString());
    }

    @Test
    @Config(shadows = WeatherTest.ShanghaiGeocoder.class)
    public void locatingGivesTheCityOfTheLastLocationAndReportsAFailureWithoutOne() throws Exception {
        CityLocator locator = CityLocator.getInstance(app);
        // A one-element array lets the observer lambda increment a count, which a captured local
        // variable could not allow.
        final int[] reports = new int[1];
        locator.addObserver((observable, data) -> reports[0]++);
        locator.startLocation();
        // With no last known location, the first startLocation reports once, and state 3 is what
        // getState returns after that failure.
        waitFor(() -> reports[0] == 1);
        assertEquals(3, locator.getState());

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        location.setTime(System.currentTimeMillis());
        // The provider is enabled and given a last location; ShanghaiGeocoder then turns any
        // coordinates into 上海市.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        locator.startLocation();
        waitFor(() -> reports[0] == 2);
        assertEquals(2, locator.getState());
        assertEquals("上海市", locator.getCity().city);
        // The located city is also written to the "weather" preferences as engcity, from which
        // later refreshes read the city.
        assertEquals("shanghai", app.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("engcity", null));
    }

    /**
     * The device's geocoder, which places every location in Shanghai.
     */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    /**
     * A fresh Canvas for every call keeps each result to this one draw; the shadow records every
     * drawText call, and the texts are joined with '|' so that contains matches within a single
     * drawn string.
     */
    private static String drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(shadow.getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }

    /**
     * DOWN and UP share the same down time and point, 50 ms apart, so the view sees a tap rather
     * than a long press or a drag; the coordinates are local to the view because the events go
     * straight to it.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Tries up to 250 times with a 20 ms sleep, about five seconds in all; the sleep lets other
     * threads run, and idle then runs what they posted to the main looper; the final assert fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
