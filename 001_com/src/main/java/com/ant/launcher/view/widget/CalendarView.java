/*
 * Renders a calendar launcher icon with the current day of month painted over a drawable, and
 * keeps it current. The constructor runs registerReceivers, which builds the time intent filter,
 * prepares the text paint and vertical offset, draws the first icon and makes the view its own
 * click listener. Attaching registers timeReceiver with that filter and calls refreshDate, which
 * redraws only on a new day. A tap starts the widget's intent when one is set.
 */
package com.ant.launcher.view.widget;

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

import com.ant.launcher.BitmapUtils;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.domain.AntWidgetInfo;

import java.util.Calendar;

/**
 * Launcher icon showing today's day of month, redrawn when the day changes.
 */
public class CalendarView extends WidgetView implements View.OnClickListener {

  /**
   * Day of month currently drawn on the icon; refreshDate compares today against it.
   */
  int day = 0;

  /**
   * Top of the day number inside the icon bitmap, in pixels; fixed once in registerReceivers.
   */
  private float textY = 0;

  private TextPaint textPaint;

  BroadcastReceiver timeReceiver = new CalendarViewReceiver(this);
  IntentFilter filter;

  public CalendarView(Context context, AntWidgetInfo info) {
    super(context, info);
    // The receiver is registered on attach and unregistered on detach.
    registerReceivers();
  }

  /**
   * Redraws only when the day number differs, so minute ticks cost just a Calendar lookup.
   */
  final void refreshDate() {
    // Calendar.getInstance uses the default time zone, so a time zone change can change this
    // value.
    int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    if (day != today) {
      day = today;
      updateIcon(drawDayIcon());
      invalidate();
    }
  }

  /**
   * Rebuilds the drawable from the bitmap and reapplies padding and label, so each day change
   * replaces the whole icon.
   */
  protected void updateIcon(Bitmap bitmap) {
    setDrawable(BitmapUtils.createIconDrawable(bitmap));
    setDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.icon_text_margin));
    setPadding(0, getResources().getDimensionPixelOffset(R.dimen.icon_top_margin), 0, 0);
    setText(getResources().getString(R.string.app_calendar));
  }

  public void registerReceivers() {
    filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(Intent.ACTION_TIME_CHANGED);
    filter.addAction(Intent.ACTION_DATE_CHANGED);
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

    // day, textPaint and textY must all be set before drawDayIcon below reads them.
    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setFakeBoldText(true);
    textPaint.setTextSize(getResources().getDimension(R.dimen.calendar_textsize));
    textPaint.setColor(getResources().getColor(R.color.calendar_textcolor));
    int iconSize = BitmapUtils.iconSizeBase;
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    // Icon 96, text height 34: top of text at 62 / 5 * 3 = 37.2, below center.
    textY = (iconSize - textHeight) / 5 * 3 + getResources().getDimension(R.dimen.calendar_text_offset);

    updateIcon(drawDayIcon());

    setOnClickListener(this);
  }

  public Bitmap drawDayIcon() {
    int iconSize = BitmapUtils.iconSizeBase;
    Drawable drawable = getResources().getDrawable(R.mipmap.ic_action_calendar);
    // A new square bitmap is made per call, with the calendar drawable stretched to fill it before
    // the number is painted.
    Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, iconSize, iconSize);
    drawable.draw(canvas);

    String dayStr = String.valueOf(day);
    float daysWidth = textPaint.measureText(dayStr);

    // Centers the number horizontally.
    float x = iconSize - daysWidth;
    // An icon of 96 and a text width of 30 give x = (96 - 30) / 2 = 33.
    x /= 2;
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // ascent is negative, so the text's top lands at textY.
    canvas.drawText(dayStr, x, textY - fontMetrics.ascent, textPaint);
    return bitmap;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // filter comes from registerReceivers, which the constructor runs; the refresh right after
    // catches a day that changed while detached.
    getContext().registerReceiver(timeReceiver, filter);
    refreshDate();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (timeReceiver != null) {
      getContext().unregisterReceiver(timeReceiver);
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override public void onClick(View v) {
    // With no intent set, a tap does nothing.
    if (widgetInfo.intent != null) {
      BitmapUtils.startActivitySafely((Launcher) getContext(), widgetInfo.intent, -1);
    }
  }
}
