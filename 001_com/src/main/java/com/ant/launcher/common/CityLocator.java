/*
 * Runs a one-shot AMap location request to find the device's city and reports the outcome to
 * Observers. getInstance keeps one shared locator, built with the context of its first call.
 * startLocation creates the client lazily and sets state 1. onLocationChanged stores the city and
 * its lowercase spelling, sets a final state and notifies observers, then stopLocation destroys
 * the client so the next start builds a new one. The state is 0 before any start, 1 while
 * locating, 2 on success and 3 on failure.
 */
package com.ant.launcher.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ant.launcher.R;
import com.ant.launcher.common.util.HanziToPinyin;
import com.ant.launcher.domain.CityInfo;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Observers are notified when the location ends: state 2 with a city found and stored, state 3 on
 * failure.
 */
public class CityLocator extends Observable implements AMapLocationListener {
    private static CityLocator instance;
    private AMapLocationClient locationClient;
    private Context context;
    private int locationState = 0;

    private CityInfo city;

    public CityInfo getCity() {
        return city;
    }

    public static CityLocator getInstance(Context context) {
        if (instance == null) {
            instance = new CityLocator(context);
        }
        return instance;
    }

    public CityLocator(Context context) {
        this.context = context;
    }

    public int getState() {
        return locationState;
    }

    public void startLocation() {
        if (this.locationClient == null) {
            this.locationClient = new AMapLocationClient(context);
            this.locationClient.setLocationListener(this);
        }

        // A client that is already running is left alone, so repeated calls while locating neither
        // restart it nor change the state.
        if (!locationClient.isStarted()) {
            locationState = 1;
            this.locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
            // Cleared so that the next startLocation creates and registers a fresh client.
            this.locationClient = null;
        }
    }

    private void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Builds the lowercase engcity value: a trailing 市 is dropped, then the spelling of each entry
     * that HanziToPinyin returns is joined.
     */
    private String toEngCity(String city) {
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }

        ArrayList<HanziToPinyin.CityEntry> cityEntries = HanziToPinyin.getInstance().query(city);
        StringBuffer buffer = new StringBuffer();
        for (HanziToPinyin.CityEntry entry : cityEntries) {
            buffer.append(entry.spelling);
        }
        return buffer.toString().toLowerCase();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // State becomes 2 only when the error code is 0 and the city is non-empty; the city is also
        // saved to the "weather" preferences. Anything else shows a toast and sets state 3.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                String locCity = amapLocation.getCity();
                if (!TextUtils.isEmpty(locCity)) {
                    city = new CityInfo();
                    city.city = amapLocation.getCity();
                    city.engcity = toEngCity(city.city);

                    SharedPreferences preferences = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
                    preferences.edit().putString("city", city.city).putString("engcity", city.engcity).commit();

                    locationState = 2;
                }
            }
        }
        // startLocation sets state 1 first, so a 2 left from an earlier success cannot hide a
        // failure here.
        if (locationState != 2) {
            Toast.makeText(context, R.string.location_faild, Toast.LENGTH_LONG).show();
            locationState = 3;
        }
        // Observers run before the client is stopped and read the outcome through getState and
        // getCity.
        notifyChanged();
        stopLocation();
    }
}
