package com.ant.launcher.data.badge;

import android.content.Context;
import android.net.Uri;

/**
 * Unread text messages, the corner mark of the messaging icon.
 */
public class UnreadCountProvider extends BadgeCount {
    private static UnreadCountProvider instance;

    private UnreadCountProvider(Context context) {
        super(context, Uri.parse("content://sms/inbox"), "read=?", new String[]{"0"});
    }

    public static synchronized UnreadCountProvider getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadCountProvider(context);
        }
        return instance;
    }
}
