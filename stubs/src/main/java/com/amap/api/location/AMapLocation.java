/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: the fix
 * that AMapLocationClient reports, with its error code and the city it lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode;
    private String city;

    public AMapLocation(Location location, int errorCode, String city) {
        super(location != null ? location : new Location("lbs"));
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
