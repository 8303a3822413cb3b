package com.ant.launcher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import com.ant.launcher.DeviceProfile;
import com.ant.launcher.IconUtils;
import com.ant.launcher.LauncherAppState;
import com.ant.launcher.R;
import com.ant.util.DisplayUtils;

import java.util.Calendar;

/**
 * Launcher icon showing today's day of month, redrawn when the day changes.
 */
public class CalendarView extends WidgetView implements OnClickListener {

  private int day = 0;

  private float textY = 0;

  private TextPaint textPaint;

  BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

  private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
  IntentFilter filter;

  public CalendarView(Context context, WidgetInfo info) {
    super(context, info);
    // Receivers are registered once here and unregistered on detach.
    registerReceivers();
  }

  /**
   * Redraws only when the day number differs, so minute ticks cost just a Calendar lookup.
   */
  final void refreshDay() {
    int tday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    if (day != tday) {
      day = tday;
      updateIcon(drawDayIcon());
      invalidate();
    }
  }

  protected void updateIcon(Bitmap bitmap) {
    DeviceProfile grid = LauncherAppState.getInstance().getGrid().getDeviceProfile();
    setCompoundDrawables(null, IconUtils.createIconDrawable(bitmap), null, null);
    setCompoundDrawablePadding(
        getResources().getDimensionPixelOffset(R.dimen.widget_title_margin_top));
    setText(info.label);
  }

  public void registerReceivers() {
    filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(Intent.ACTION_TIME_CHANGED);
    filter.addAction(Intent.ACTION_DATE_CHANGED);
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    getContext().registerReceiver(timeReceiver, filter);

    IntentFilter screenFilter = new IntentFilter();
    screenFilter.addAction(Intent.ACTION_SCREEN_ON);
    screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    getContext().registerReceiver(screenReceiver, screenFilter);

    // day, textPaint and textY must all be set before drawDayIcon below reads them.
    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setFakeBoldText(true);
    textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 25.0f));

    DeviceProfile grid = LauncherAppState.getInstance().getGrid().getDeviceProfile();
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float fh = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    // Icon 96, text height 34: top of text at 62 / 5 * 3 = 37.2, below center.
    textY = (grid.iconSize - fh) / 5 * 3;

    updateIcon(drawDayIcon());

    setOnClickListener(this);
  }

  public Bitmap drawDayIcon() {
    DeviceProfile grid = LauncherAppState.getInstance().getGrid().getDeviceProfile();
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    Drawable drawable = getResources().getDrawable(R.drawable.icon_calendar_bg);

    Bitmap bitmap = Bitmap.createBitmap(grid.iconSize, grid.iconSize, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, grid.iconSize, grid.iconSize);
    drawable.draw(canvas);

    String dayStr = String.valueOf(day);
    float daysWidth = textPaint.measureText(dayStr);

    // Centers the number horizontally.
    float x = grid.iconSize - daysWidth;
    x /= 2;
    fontMetrics = textPaint.getFontMetrics();
    // ascent is negative, so the text's top lands at textY.
    canvas.drawText(dayStr, x, textY - fontMetrics.ascent, textPaint);
    return bitmap;
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (timeReceiver != null) {
      getContext().unregisterReceiver(timeReceiver);
    }
    if (screenReceiver != null) {
      getContext().unregisterReceiver(screenReceiver);
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
  }

  @Override public void onClick(View v) {
    getContext().startActivity(info.intent);
  }
}
