/*
 * Runs a sticky foreground service that schedules three repeating alarm broadcasts and registers
 * one receiver for their actions, connectivity changes and a few other launcher actions. The
 * receiver is registered in onCreate, and onDestroy cancels the alarms and unregisters it. The
 * three check methods each require a network connection, a last-run time old enough and, for the
 * two app checks, an enabled setting before handing work to the shared BackgroundChecker. A
 * weather refresh needs a stored city name; without one, the service observes CityLocator and
 * update() finishes the refresh. A floating window is attached at start when enabled and toggled
 * later through preference-change callbacks.
 */
package com.ant.launcher;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ant.launcher.common.CityLocator;
import com.ant.launcher.common.FloatWindowManager;
import com.ant.util.NetworkTypeHelper;

import java.util.Observable;
import java.util.Observer;

@SuppressWarnings("deprecation")
public class CoreService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, Observer {
    /**
     * Used by the check methods and update(), so it must be created in onCreate before any of them
     * can run.
     */
    private com.ant.launcher.manager.BackgroundChecker updateChecker;
    private BroadcastReceiver receiver = new UpdateReceiver(this);
    /**
     * Kept so onDestroy can cancel the same alarms; each stays null until its schedule method has
     * run.
     */
    private PendingIntent updateIntent, appTypeIntent, weatherIntent;
       
    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(200, new Notification());
        updateChecker = new com.ant.launcher.manager.BackgroundChecker(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ant.launcher.update");
        filter.addAction("com.ant.launcher.CHECK_UPDATE");
        filter.addAction("com.ant.launcher.CHECK_APPTYOE");
        filter.addAction("com.ant.launcher.CHECK_WEATHER");
        filter.addAction("com.ant.launcher.HIDE_FLOAT");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // Request codes 1, 2 and 3 keep the three PendingIntents distinct, so the alarms do not
        // replace one another.
        scheduleUpdateCheck();
        scheduleAppTypeCheck();
        scheduleWeatherCheck();
        startService(new Intent(this, TestService.class));
        if (Setting.floatWindow)
            showFloatWindow();
        Setting.getSharePreferences(this).registerOnSharedPreferenceChangeListener(this);
    }
    
    public void scheduleUpdateCheck() {
        Intent intent = new Intent("com.ant.launcher.CHECK_UPDATE");
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so calling this again
        // leaves only one live alarm.
        updateIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Wall-clock alarm that wakes the device, first 60 s from now and then every 86,400,000 ms
        // (24 h).
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, 24 * 60 * 60 * 1000, updateIntent);
    }
    
    public void scheduleAppTypeCheck() {
        Intent intent = new Intent("com.ant.launcher.CHECK_APPTYOE");
        appTypeIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // First 120 s from now, then every 172,800,000 ms (48 h), matching the gate in
        // checkAppCategory.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 120 * 1000, 2 * 24 * 60 * 60 * 1000, appTypeIntent);
    }
    
    public void scheduleWeatherCheck() {
        Intent intent = new Intent("com.ant.launcher.CHECK_WEATHER");
        weatherIntent = PendingIntent.getBroadcast(this, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Uses elapsed realtime, so changes to the wall clock do not shift it: first after 2 h,
        // then every 7,200,000 ms.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2 * 60 * 60 * 1000, 2 * 60 * 60 * 1000, weatherIntent);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it; the incoming intent is not used.
        return START_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @SuppressLint("NewApi")

	@Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        if (updateIntent != null) {
            // Each cancel is wrapped so that one failure does not skip the later cancels or the
            // unregister.
            try  {
                am.cancel(updateIntent);
            } catch (Exception e) {}
        }
        if (appTypeIntent != null) {
            try  {
                am.cancel(appTypeIntent);
            } catch (Exception e) {}
        }
        if (weatherIntent != null) {
            try  {
                am.cancel(weatherIntent);
            } catch (Exception e) {}
        }
        
        if (receiver != null) {
            try  {
                // unregisterReceiver throws if the receiver is not registered; the catch keeps
                // onDestroy from failing.
                unregisterReceiver(receiver);
            } catch (Exception e) {}
        }
    }
    
    final void refreshWeather() {
        if (NetworkTypeHelper.isNetworkAvailable(this)) {
            SharedPreferences sp = getSharedPreferences("weather", Context.MODE_PRIVATE);
            // At most one refresh per 2 h, however often this is called; with none yet, at once.
            long refreshDate = sp.getLong("refreshDate", 0);
            // With no stored time, refreshDate is 0, so the difference is far past 7,200,000 and
            // the refresh goes ahead.
            if (System.currentTimeMillis() - refreshDate >= 2 * 60 * 60 * 1000) {
                String engCity = sp.getString("engcity", null);
                if (TextUtils.isEmpty(engCity)) {
                    // No stored city yet: locate it first, update() continues once it is known
                    CityLocator locator = CityLocator.getInstance(this);
                    locator.addObserver(this);
                    locator.startLocation();
                }
                else {
                    updateChecker.refreshWeather(engCity);
                }
            }
        }
    }
    
    final void checkAppVersion() {
        if (NetworkTypeHelper.isNetworkAvailable(this) && Setting.checkAppVersion) {
            long checkTime = Setting.AppVersion.getAppCheckTime(this);
            // A check made 23 h ago gives 82,800,000, which is below 86,400,000, so no request is
            // made.
            if (System.currentTimeMillis() - checkTime >= 24 * 60 * 60 * 1000) {
                updateChecker.checkUpdate();
            }
        }
    }

    final void checkAppCategory() {
        if (NetworkTypeHelper.isNetworkAvailable(this) && Setting.checkAppCategory) {
            long checkTime = Setting.AppCategory.getCategoryCheckTime(this);
            if (System.currentTimeMillis() - checkTime >= 2 * 24 * 60 * 60 * 1000) {
                updateChecker.fetchSortMappings();
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        CityLocator locator = CityLocator.getInstance(this);
        // The city is read from the CityLocator singleton; the data argument is ignored.
        updateChecker.refreshWeather(locator.getCity().engcity);
    }
    FloatWindowManager floatWindow;
    private void showFloatWindow() {
        // Built on the application context rather than the service context.
        floatWindow = new FloatWindowManager(getApplication());
        floatWindow.attachToWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // The key must match, character for character, the key written for this setting.
        if ("Setting+floatWindow".equals(key)) {
           // A missing value counts as shown.
           boolean floatShow = sp.getBoolean(key, true);
           if (floatShow) {
               showFloatWindow();
           }
           else {
               if (floatWindow != null) {
                   floatWindow.detachFromWindow();
               }
               // Cleared so that a later show builds a new manager.
               floatWindow = null;
           }
        }
    }
}
