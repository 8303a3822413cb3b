/*
 * Draws a two-line clock: the 24-hour time centred above the date, both in translucent white.
 * updateTime rebuilds both strings and is called by the constructor and on each attach. The
 * broadcast receiver is registered for tick, time and time-zone changes only while the view is
 * attached. onLayout derives the text sizes and the vertical offset from the view's size, and
 * onDraw reads those fields, so they keep their starting values until a layout with non-zero
 * height.
 */
package com.ant.launcher.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.ant.launcher.R;
import com.ant.launcher.domain.AntWidgetInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DigitClockView extends View {

  BroadcastReceiver timeReceiver = new DigitClockViewReceiver(this);
  IntentFilter filter;
  SimpleDateFormat timeFormat;
  SimpleDateFormat dateFormat;

  private TextPaint timePaint;
  private TextPaint datePaint;

  /**
   * Empty until the constructor's first updateTime; onDraw skips drawing only when either string
   * is null.
   */
  String timeText = "";
  String dateText = "";

  /**
   * After layout this holds the measured text height from the font metrics, not the paint's size,
   * and onDraw uses it to place the date below the time.
   */
  private float timeTextSize;
  private float dateTextSize;

  private float baseY = 0;
  private float offsetY = 0;
  private float margin;

  /**
   * Formats a single Date for both strings so the time and date agree, then requests a redraw.
   */
  public void updateTime() {
    Date date = new Date();
    timeText = timeFormat.format(date);
    dateText = dateFormat.format(date);
    invalidate();
  }

  public DigitClockView(Context context, AntWidgetInfo info) {
    super(context);
    dateFormat = new SimpleDateFormat(getResources().getString(R.string.format_date));
    timeFormat = new SimpleDateFormat("HH:mm");
    timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    timePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AndroidClockMono-Thin.ttf"));
    timePaint.density = getResources().getDisplayMetrics().density;
    timePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.antwidget_time_size));
    timePaint.setColor(Color.WHITE);
    timePaint.setAlpha(180);

    datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    datePaint.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
    datePaint.density = getResources().getDisplayMetrics().density;
    datePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.antwidget_date_size));
    datePaint.setColor(Color.WHITE);
    datePaint.setAlpha(180);

    filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(Intent.ACTION_TIME_CHANGED);
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    margin = getResources().getDimensionPixelOffset(R.dimen.digitclock_padding);
    updateTime();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    getContext().registerReceiver(timeReceiver, filter);
    // Refreshes at once, since no broadcasts arrive while the view is detached.
    updateTime();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (timeReceiver != null) {
      getContext().unregisterReceiver(timeReceiver);
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if ((timeText == null) || (dateText == null)) return;
    float timeWidth = timePaint.measureText(timeText);
    // Centres each line horizontally within the view's width.
    float timeX = (getWidth() - timeWidth) / 2;
    Paint.FontMetrics fontMetrics = timePaint.getFontMetrics();
    canvas.drawText(timeText, timeX, -fontMetrics.ascent - fontMetrics.descent + baseY, timePaint);
    float dateWidth = datePaint.measureText(dateText);
    float dateX = (getWidth() - dateWidth) / 2;
    fontMetrics = datePaint.getFontMetrics();
    canvas.drawText(dateText, dateX, -fontMetrics.ascent + timeTextSize + baseY + margin,
        datePaint);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed && bottom - top > 0) {
      // Half the height, less three margins, is split 80/20 between time and date; for a height of
      // 200 and a margin of 10, h is 70, giving sizes 56 and 14, and the time is then narrowed if
      // "00:00" is wider than the view.
      int h = (int) ((bottom - top) / 2 - 3 * margin);
      timeTextSize = h * 0.8f;
      dateTextSize = h * 0.2f;
      timePaint.setTextSize(timeTextSize);
      // Shrunk to the width when the time is wider than the view.
      timePaint.setTextSize(Math.min(timeTextSize, timeTextSize * (right - left) / timePaint.measureText("00:00")));
      datePaint.setTextSize(dateTextSize);
      Paint.FontMetrics fontMetrics = timePaint.getFontMetrics();
      // From here both fields hold pixel heights, the ceiling of -ascent - descent, rather than
      // paint sizes.
      timeTextSize = (float) Math.ceil(-fontMetrics.descent - fontMetrics.ascent);
      fontMetrics = datePaint.getFontMetrics();
      dateTextSize = (float) Math.ceil(-fontMetrics.descent - fontMetrics.ascent);
      // Centres the combined height of both lines vertically in the view.
      baseY = ((bottom - top) - timeTextSize - dateTextSize) / 2;
    }
  }
}
