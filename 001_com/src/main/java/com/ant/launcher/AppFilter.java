/*
 * Builds an optional app filter from a class name by reflection; callers then ask it whether a
 * component passes. The named class needs a no-argument constructor that Class.newInstance can
 * reach.
 */
package com.ant.launcher;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Log;

public abstract class AppFilter {

    public abstract boolean accept(ComponentName componentName);

    /**
     * Returns null for an empty name, or when the class cannot be found, built or cast; the error
     * is logged, not thrown.
     */
    public static AppFilter create(String className) {
        if (TextUtils.isEmpty(className)) return null;

        AppFilter filter = null;
        try {
            filter = (AppFilter) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | InstantiationException |
                IllegalAccessException | ClassCastException e) {
            Log.e("AppFilter", "Bad AppFilter class", e);
        }
        return filter;
    }


}
