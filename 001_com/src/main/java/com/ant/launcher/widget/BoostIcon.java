package com.ant.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ant.launcher.EventTracker;
import com.ant.launcher.R;

/**
 * Round boost button. It draws a background drawable, then an arc for memory usage, rotated by the
 * sum of the per-stage rotations; in state 4 it also draws a fading pulse ring.
 */
public class BoostIcon extends ViewGroup implements View.OnClickListener {
  // drawables
  private Drawable icon;

  // view dimensions
  private int diameter;

  // state
  private int maxValue;
  private float scale = 1.0f;
  private float strokeWidth;

  // paints
  private Paint circlePaint;
  private Paint fillPaint;
  private Paint arcPaint;

  private Thread scanThread;

  // external progress to display
  float progress = 0.5f;

  /**
   * Value the arc eases back to while state is 6.
   */
  float startProgress = 0.0f;

  /**
   * Rotation in degrees added by each animation stage; onDraw rotates by their sum mod 360.
   */
  private float[] values;

  public int state = 0;

  public long startTime = -1;
  float animProgress = 0;
  /**
   * Arc diameter as a fraction of view height; also where the pulse ring stops growing.
   */
  private float innerRatio = 0.72f;
  /**
   * Pulse ring's starting diameter as a fraction of view width.
   */
  private float outerRatio = 0.78f;
  Handler handler;

  public BoostIcon(Context context, AttributeSet atts) {
    super(context, atts);
    handler = new MemoryUpdateHandler(this);
    initPaints(context);
  }

  final long getUsedMemory() {
    MemoryStats memoryStats = new MemoryStats(getContext());
    return memoryStats.getTotalMemory() - memoryStats.getAvailableMemory();
  }

  private void drawPulse(Canvas canvas) {
    int cx = getWidth() / 2;
    int cy = getHeight() / 2;
    int radius = getWidth() / 2;
    float hide = animProgress;

    // Width 100: the ring starts at radius 39 and grows by up to 0.28 * 50 = 14, ending at 53.
    float rmax = (outerRatio * getWidth()) / 2 + hide * (1 - innerRatio) * radius;
    // Fully opaque at animProgress 0, invisible at 1.
    int alpha = (int) (255 - 255 * (animProgress));

    circlePaint.setAlpha(alpha);
    canvas.drawCircle(cx, cy, rmax, circlePaint);
  }

  float pivot = 0.0f;

  private float getAllS() {
    float a = 0;
    for (int i = 0; i < values.length; i++) {
      a += values[i];
    }
    return a;
  }

  public float getUsageRatio() {
    MemoryStats stats = new MemoryStats(getContext());
    final long total = stats.getTotalMemory();
    final long used = total - stats.getAvailableMemory();
    // Multiplying by 1.0f forces float division; long division would give 0 for anything below
    // total.
    return used * 1.0f / total;
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Only a real size change with nonzero height updates diameter; until then it is 0 and the arc
    // has no radius.
    if (changed && bottom - top > 0) {
      icon.setBounds(0, 0, getWidth(), getHeight());
      // Height 100 gives an arc diameter of 72.
      diameter = (int) ((bottom - top) * innerRatio);
    }
  }

  private void initPaints(Context context) {
    strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.boost_widget_arc_width);
    circlePaint = new Paint();
    circlePaint.setColor(Color.WHITE);
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setStrokeWidth(2.0f);
    circlePaint.setAntiAlias(true);
    // This replaces the 2.0f width above, so the pulse ring uses the arc's stroke width.
    circlePaint.setStrokeWidth(strokeWidth);

    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setDither(true);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeJoin(Paint.Join.ROUND);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    arcPaint.setStrokeWidth(strokeWidth);

    fillPaint = new Paint();
    maxValue = 100;
    icon = getResources().getDrawable(R.drawable.widget_boost_bg);

    // One slot per stage index; setStage writes index stage and stage - 1.
    values = new float[7];

    setClipToPadding(false);
    // A ViewGroup skips onDraw by default; without this nothing is drawn.
    setWillNotDraw(false);
  }

  public void resetValues() {
    for (int i = 0, n = values.length; i < n; i++) {
      values[i] = 0;
    }
  }

  boolean started;

  /**
   * Updates rotation, scale and pulse values for the given animation stage and its elapsed time.
   */
  public void setStage(int stage, long time) {
    switch (stage) {
      case 1:
        // Accelerates at 14400 deg/s²: after 0.5 s that is 1800 degrees, the value stage 2 then
        // fixes.
        values[stage] = 14400 * (time / 1000f) * (time / 1000f) / 2;
        break;
      case 2:
        values[stage - 1] = 1800;
        values[stage] = 7200 * (time / 1000f);
        // started stays true, so only the first stage-2 call starts the countdown thread.
        if (!started) {
          started = true;
          startCountdown(getContext());
        }
        break;
      case 3:
        // 7200 deg/s for 2 s in stage 2 gives 14400.
        values[stage - 1] = 14400;
        values[stage] = 7200 * time / 1000f;
        // Shrinks from 1.0 at 0 ms to 0.5 at 250 ms; stage 4 grows it back over the same time.
        scale = 1.00f - time / 250.0f * 0.5f;
        break;
      case 4:
        values[stage - 1] = 1800;
        values[stage] = 7200 * time / 1000f;
        scale = 0.5f + time / 250.0f * 0.5f;
        animProgress = time / 250.0f;
        break;
      case 5:
        values[stage - 1] = 1800;
        // The first term is long division and drops fractions of a degree. The rotation slows to a
        // stop at 1 s, having turned 7200 - 3600 = 3600 degrees.
        values[stage] = 7200 * time / 1000 - (7200 * (time / 1000f) * (time / 1000f) / 2);
        animProgress = 1;
        break;
      case 6:
        // Totals 1800 + 14400 + 1800 + 1800 + 3600 = 23400, a multiple of 360, so the arc ends at
        // its starting angle.
        values[stage - 1] = 3600;
        // The arc eases back over 400 ms.
        animProgress = time / 400.0f;
        break;
      case 7:
        animProgress = 1;
        break;
    }
  }

  /**
   * draw animate arc
   */
  private void drawProgressArc(Canvas canvas) {
    int barcx = getWidth() / 2;
    int barcy = getHeight() / 2;
    int radius = diameter / 2;
    RectF clipOval = new RectF(barcx - radius,
        barcy - radius,
        barcx + radius,
        barcy + radius);
    arcPaint.setStyle(Paint.Style.STROKE);
    int color;
    int spotColor;
    float sweep;
    float rangle;
    float restSweep;
    switch (state) {
      case 6:
        // ease the arc from the current progress back toward startProgress
        color = Color.parseColor("#00e676");
        spotColor = Color.parseColor("#eeeeee");
        // progress 0.8, startProgress 0.5, animProgress 0.5: 288 - 54 = 234 degrees; at
        // animProgress 1 it reaches 180.
        sweep = progress * 360 - (progress - startProgress) * animProgress * 360;
        rangle = -90 + sweep;
        restSweep = 360 - sweep;
        break;
      default:
        color = Color.parseColor("#00e676");
        spotColor = Color.parseColor("#eeeeee");
        sweep = progress * 360;
        rangle = -90 + sweep;
        restSweep = 360 - sweep;
    }
    arcPaint.setColor(color);
    // -90 starts the arc at 12 o'clock; positive sweep runs clockwise.
    canvas.drawArc(clipOval, -90, sweep, false, arcPaint);
  }

  public void startCountdown(Context context) {

    new AnimateThread(this, context).start();

  }

  public void setProgress(float progress) {
    this.progress = progress;
    invalidate();
  }

  public void startScan() {
    scanThread = new ScanThread(this);
    scanThread.start();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    float scaledX = 0.0f;
    float scaledY = 0.0f;
    // Both offsets use width, so scaling stays centered only on a square view; BoostView sizes it
    // square. Width 100 at scale 0.5 shifts by 25.
    scaledX = (1 - scale) * getMeasuredWidth();
    scaledY = (1 - scale) * getMeasuredWidth();
    canvas.translate(scaledX / 2, scaledY / 2);
    canvas.scale(scale, scale);
    icon.draw(canvas);
    float sum = getAllS();
    // Rotation is applied after the background is drawn, so only the arc and pulse turn.
    canvas.rotate(sum % 360, getWidth() / 2, getHeight() / 2);
    drawProgressArc(canvas);
    if (state == 4) {
      drawPulse(canvas);
    }
    canvas.restore();
  }

  @Override public void onClick(View view) {
    // Taps during an animation are ignored; only the idle state starts a scan.
    if (state == 0) {
      EventTracker.trackEvent("Na");
      startScan();
    }
  }
}
