package com.ant.launcher.view.allapps;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's host of the system's app widgets.
 */
public class AppWidgetHostWrapper extends AppWidgetHost {
    public AppWidgetHostWrapper(Context context, int hostId) {
        super(context, hostId);
    }
}
