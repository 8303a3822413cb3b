package com.ant.launcher.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.status.MemoryStatus;
import com.async.task.LoadCallback;
import com.async.task.Tasks;

/**
 * Round boost button. It draws a circle, then an arc for memory usage; a tap spins and shrinks it
 * while background processes are killed, then a fading pulse ring shows and the freed memory is
 * reported.
 */
public class BoostIcon extends ViewGroup implements View.OnClickListener {

  // view dimensions
  private int diameter;

  private float strokeWidth;

  // paints
  private Paint circlePaint;
  private Paint fillPaint;
  private Paint arcPaint;

  // external progress to display
  float progress = 0.5f;

  /**
   * The pulse ring's opacity, 1 to 0, set by BoostIconAlphaListener.
   */
  float alphaValue = 0;

  /**
   * How far the spin has gone, 0 to 1, set by BoostIconScaleListener: the arc turns once and the
   * icon shrinks to half its size and back.
   */
  float scaleValue = 0;

  /**
   * The spin runs until the kill has finished, then ends with its turn.
   */
  private ValueAnimator spin;

  /**
   * Whether the kill still runs; with animations off the spin ends before it.
   */
  private boolean killing;

  /**
   * Available memory when the boost started.
   */
  private long availableBefore;

  /**
   * Arc diameter as a fraction of view height; also where the pulse ring stops growing.
   */
  private float innerRatio = 0.72f;

  /**
   * Pulse ring's starting diameter as a fraction of view width.
   */
  private float outerRatio = 0.78f;

  Handler handler;

  public BoostIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
    handler = new BoostIconHandler(this);
    initPaints(context);
  }

  /**
   * The share of memory in use, 0 to 1.
   */
  public float getMemoryUsage() {
    MemoryStatus stats = MemoryStatus.getInstance();
    final long total = stats.getTotalMemory();
    final long used = total - stats.getAvailableMemory();
    // Multiplying by 1.0f forces float division; long division would give 0 for anything below
    // total.
    return used * 1.0f / total;
  }

  private void drawPulse(Canvas canvas) {
    int cx = getWidth() / 2;
    int cy = getHeight() / 2;
    int radius = getWidth() / 2;

    float hide = 1 - alphaValue;
    // Width 100: the ring starts at radius 39 and grows by up to 0.28 * 50 = 14, ending at 53.
    float rmax = (outerRatio * getWidth()) / 2 + hide * (1 - innerRatio) * radius;
    circlePaint.setAlpha((int) (255 * alphaValue));
    canvas.drawCircle(cx, cy, rmax, circlePaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Only a real size change with nonzero height updates diameter; until then it is 0 and the arc
    // has no radius.
    if (changed && bottom - top > 0) {
      // Height 100 gives an arc diameter of 72.
      diameter = (int) ((bottom - top) * innerRatio);
    }
  }

  private void initPaints(Context context) {
    strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.boost_arc_width);
    circlePaint = new Paint();
    circlePaint.setColor(Color.WHITE);
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setAntiAlias(true);
    circlePaint.setStrokeWidth(strokeWidth);

    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setDither(true);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeJoin(Paint.Join.ROUND);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    arcPaint.setStrokeWidth(strokeWidth);

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(Color.parseColor("#66000000"));

    setClipToPadding(false);
    // A ViewGroup skips onDraw by default; without this nothing is drawn.
    setWillNotDraw(false);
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
    canvas.drawCircle(barcx, barcy, radius, fillPaint);
    arcPaint.setStyle(Paint.Style.STROKE);
    float sweep = progress * 360;
    // Past 80% in use the arc turns to the warning colour.
    arcPaint.setColor(getResources().getColor(progress > 0.8f ? R.color.boost_high : R.color.boost_normal));
    // -90 starts the arc at 12 o'clock; positive sweep runs clockwise.
    canvas.drawArc(clipOval, -90, sweep, false, arcPaint);
  }

  public void setProgress(float progress) {
    this.progress = progress;
    invalidate();
  }

  /**
   * The spin has started: the background processes are killed off the main thread, and the spin
   * ends with the turn in which the kill finishes.
   */
  void onBoostStart(Context context) {
    availableBefore = MemoryStatus.getInstance().getAvailableMemory();
    killing = true;
    Tasks.create(new BackgroundProcessKiller(this)).setCacheable(false).execute(new LoadCallback<Object>() {
      @Override
      public void onFinish() {
        killing = false;
        if (spin != null) {
          spin.setRepeatCount(0);
        } else {
          onBoostEnd(progress);
        }
      }
    });
  }

  /**
   * The spin has ended: the arc shows the memory in use now, and a fading pulse ring ends with
   * the report of the memory freed, available memory now less before.
   */
  void onBoostEnd(float usageBefore) {
    spin = null;
    if (killing) {
      // The kill's end shows the result.
      return;
    }
    setProgress(getMemoryUsage());
    ValueAnimator pulse = ValueAnimator.ofFloat(1f, 0f);
    pulse.setDuration(400);
    pulse.addUpdateListener(new BoostIconAlphaListener(this));
    pulse.addListener(new BoostMemoryAnimatorListener(this,
        MemoryStatus.getInstance().getAvailableMemory(), availableBefore));
    pulse.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    // Shrinks to half size halfway through the spin, then grows back.
    float scale = 1 - 2 * scaleValue * (1 - scaleValue);
    canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
    // Rotation is applied after the circle is drawn, so only the arc turns.
    canvas.rotate(scaleValue * 360, getWidth() / 2, getHeight() / 2);
    drawProgressArc(canvas);
    if (alphaValue > 0) {
      drawPulse(canvas);
    }
    canvas.restore();
  }

  @Override
  public void onClick(View view) {
    // Taps during an animation are ignored; only the idle icon starts a boost.
    if (spin == null && !killing) {
      Analytics.onEvent("Na");
      spin = ValueAnimator.ofFloat(0f, 1f);
      spin.setDuration(800);
      spin.setRepeatCount(ValueAnimator.INFINITE);
      spin.setInterpolator(new BoostIconInterpolator(this));
      spin.addUpdateListener(new BoostIconScaleListener(this));
      spin.addListener(new BoostIconAnimatorListener(this, progress));
      spin.start();
    }
  }
}
