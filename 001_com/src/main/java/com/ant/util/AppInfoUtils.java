/*
 * Static checks on ApplicationInfo flags and on this app's own package info. The version getters
 * look up the running package and throw IllegalStateException if the lookup fails.
 */
package com.ant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks on installed applications.
 */
public class AppInfoUtils {

    public static boolean isSystemApp(ApplicationInfo info) {
        // Either flag counts, so a preinstalled app and an app updated over the system image are
        // both system apps.
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * A disabled application is never picked as the default app for a role.
     */
    public static boolean isExcluded(ApplicationInfo info) {
        return !info.enabled;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, so the checked exception becomes an unchecked
            // one rather than being replaced by a default value.
            throw new IllegalStateException(e);
        }
    }
}
