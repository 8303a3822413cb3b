package com.ant.launcher.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ant.launcher.BubbleTextView;
import com.ant.launcher.DeviceProfile;
import com.ant.launcher.LauncherAppState;
import com.ant.launcher.R;

/**
 * Vertical column of boost icon and title; the tag carries the WidgetInfo.
 */
public class BoostView extends LinearLayout {

  public BoostIcon icon;
  BubbleTextView title;

  public BoostView(Context context, WidgetInfo info) {
    super(context);

    setTag(info);
    setFocusable(true);

    // Must come before findViewById, which otherwise finds no children.
    LayoutInflater.from(context).inflate(R.layout.boost_icon, this);
    setOrientation(LinearLayout.VERTICAL);
    title = (BubbleTextView) findViewById(R.id.title);
    title.setText(R.string.widget_boost);
    LayoutParams title_lp = (LayoutParams) title.getLayoutParams();
    title_lp.topMargin =
        title.getResources().getDimensionPixelOffset(R.dimen.widget_title_margin_top);
    title.setLayoutParams(title_lp);

    icon = (BoostIcon) findViewById(R.id.widget_boost_icon);
    // Taps anywhere on the column go to the icon.
    setOnClickListener(icon);

    // The action string must match the sender's exactly.
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(new RefreshReceiver(this), new IntentFilter("refresh_memery"));

    icon.setProgress(icon.getUsageRatio());

    DeviceProfile grid = LauncherAppState.getInstance().getGrid().getDeviceProfile();
    LayoutParams iconParams = (LayoutParams) icon.getLayoutParams();
    // Kept square because BoostIcon centers its scaling using width alone.
    iconParams.width = grid.boostSize;
    iconParams.height = grid.boostSize;
    icon.setLayoutParams(iconParams);
    // The pulse ring can exceed the icon: radius 53 on a 100-wide icon.
    setClipChildren(false);
  }

}
