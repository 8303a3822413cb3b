/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location), which no registry serves.
 * It reports the device's city from Android's location services: the last known location, turned
 * into a city by android.location.Geocoder, or an error code when there is none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Looks the city up off the main thread and reports it to the listener on the main thread.
     */
    public void startLocation() {
        // Each call reports a single result, built from the last known location rather than a
        // fresh fix, whereas the AMap client by default keeps locating every two seconds until
        // stopLocation.
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        }).start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, null);
        }
        if (last == null) {
            return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return new AMapLocation(last, AMapLocation.LOCATION_SUCCESS, addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AMapLocation(last, AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
    }
}
