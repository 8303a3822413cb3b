package com.ant.launcher.view.wallpaper;

import android.widget.CompoundButton;

import com.ant.launcher.common.Analytics;

class CheckedVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final WallpaperInfoActivity activity;

    CheckedVisibilityListener(WallpaperInfoActivity wallpaperinfoactivity) {
        activity = wallpaperinfoactivity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Checked shows the crop frame and unchecked removes it from layout. The event records
        // "true" or "false".
        activity.cropView.setVisibility(flag? 0: 8);
        Analytics.onEventWithType("De", String.valueOf(flag));
    }
}
