/*
 * Ties a compound button to the activity's crop view. Checking it shows the view and unchecking
 * removes it from layout with GONE. Each change is logged as analytics event "De", with the
 * checked value as text.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;
import android.widget.CompoundButton;

import com.ant.launcher.common.Analytics;

class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final WallpaperInfoActivity activity;

    CheckedVisibilityListener(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.cropView.setVisibility(isChecked? View.VISIBLE: View.GONE);
        Analytics.onEventWithType("De", String.valueOf(isChecked));
    }
}
