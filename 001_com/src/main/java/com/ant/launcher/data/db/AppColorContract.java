package com.ant.launcher.data.db;

import android.net.Uri;

/**
 * The appcolors table of app.db (packageName, color as "#RRGGBB", zoom in percent), served by
 * data.AppProvider.
 */
public class AppColorContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ant.launcher/appcolors");
}
