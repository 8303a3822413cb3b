package com.ant.launcher.data.badge;

import android.content.Context;
import android.provider.CallLog;

/**
 * Missed calls not yet seen, the corner mark of the dial icon.
 */
public class BadgeCountProvider extends BadgeCount {
    private static BadgeCountProvider instance;

    private BadgeCountProvider(Context context) {
        super(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=1",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)});
    }

    public static synchronized BadgeCountProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeCountProvider(context);
        }
        return instance;
    }
}
