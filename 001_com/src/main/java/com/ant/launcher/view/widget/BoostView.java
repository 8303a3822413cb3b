package com.ant.launcher.view.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.R;
import com.ant.launcher.domain.AntWidgetInfo;

/**
 * Vertical column of boost icon and title; the tag carries the AntWidgetInfo.
 */
public class BoostView extends LinearLayout {

  public BoostIcon boostIcon;

  TextView title;

  public BoostView(Context context, AntWidgetInfo info) {
    super(context);
    setTag(info);
    setFocusable(true);
    setOrientation(LinearLayout.VERTICAL);
    // Must come before the children are read, which are otherwise missing.
    LayoutInflater.from(context).inflate(R.layout.boost_view, this);
    boostIcon = (BoostIcon) getChildAt(0);
    title = (TextView) getChildAt(1);
    title.setText(R.string.antwidget_antboost);

    // Taps anywhere on the column go to the icon.
    setOnClickListener(boostIcon);

    // The action string must match the sender's exactly.
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(new BoostViewReceiver(this), new IntentFilter("refresh_memery"));
    boostIcon.setProgress(boostIcon.getMemoryUsage());

    // The pulse ring can exceed the icon.
    setClipChildren(false);
  }
}
