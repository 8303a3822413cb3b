package com.ant.launcher.data.db;

import android.net.Uri;

/**
 * The weather table of launcher.db, one row a day, through LauncherProvider.
 */
public class WeatherTable {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ant.launcher.settings/weather");
}
