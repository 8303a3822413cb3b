package com.ant.util;

import android.content.pm.ApplicationInfo;

/**
 * Checks on installed applications.
 */
public class AppInfoUtils {

    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * A disabled application is never picked as the default app for a role.
     */
    public static boolean isExcluded(ApplicationInfo info) {
        return !info.enabled;
    }
}
