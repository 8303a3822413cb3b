package com.ant.launcher.domain;

import android.content.ContentValues;
import android.content.Intent;

/**
 * One item of the launcher: an app, a shortcut, a folder or a widget, with its place in the
 * favorites table (container -100 desktop, -101 hotseat, a folder type otherwise).
 */
public class ItemInfo {

    public long id = -1;
    public int itemType;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public int isNew;
    public CharSequence title;
    public int[] dropPos;

    public ItemInfo() {
    }

    /**
     * Items without an intent, such as folders, return null.
     */
    public Intent getIntent() {
        return null;
    }

    public void onAddToDatabase(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("isNew", isNew);
        if (title != null) {
            values.put("title", title.toString());
        }
    }

    public void updateValuesWithCoordinates(ContentValues values, int cellX, int cellY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
    }

    public void unbind() {
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY
                + " title=" + title + ")";
    }
}
