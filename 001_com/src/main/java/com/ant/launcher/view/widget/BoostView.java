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

  private BoostViewReceiver receiver = new BoostViewReceiver(this);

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

    boostIcon.setProgress(boostIcon.getMemoryUsage());

    // The pulse ring can exceed the icon.
    setClipChildren(false);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The action string must match the sender's exactly.
    LocalBroadcastManager.getInstance(getContext())
        .registerReceiver(receiver, new IntentFilter("refresh_memery"));
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
  }
}
