package com.ant.launcher.domain;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * A system app widget placed on the desktop (item type 4).
 */
public class LauncherAppWidgetInfo extends ItemInfo {

    public int appWidgetId;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.itemType = 4;
        this.title = "";
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
        if (providerName != null) {
            values.put("appWidgetProvider", providerName.flattenToString());
        }
    }
}
