/*
 * Builds one DeviceProfile from Setting.Appearance.iconGrid at construction and hands out that
 * same instance afterwards.
 */
package com.ant.launcher;

import android.content.Context;

/**
 * Holds the device profile the launcher lays itself out with.
 */
public class DynamicGrid {
    private final DeviceProfile profile;

    DynamicGrid(Context context) {
        profile = new DeviceProfile(context, Setting.Appearance.iconGrid);
    }

    public DeviceProfile getDeviceProfile() {
        return profile;
    }
}
