package com.ant.launcher;

import android.content.Context;

/**
 * Holds the device profile the launcher lays itself out with.
 */
public class DynamicGrid {
    private final DeviceProfile2 profile;

    DynamicGrid(Context context) {
        profile = new DeviceProfile2(context, Setting.Appearance.iconGrid);
    }

    public DeviceProfile2 getDeviceProfile() {
        return profile;
    }
}
