/*
 * Draws a fixed-size install hint: a row of chevron stripes with an arrow bitmap sweeping across
 * them, visible only where stripes are painted. A ValueAnimator started on attach moves bitmapX
 * from 0 to the view width every two seconds and redraws each frame. Detaching cancels it and
 * recycles the bitmap. A frame that finds no parent also cancels the animation.
 */
package com.ant.launcher.view.workspace;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ant.launcher.R;

public class InstallArrowView extends View implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Loaded from dimension resources in the constructor; onMeasure reports exactly these values.
	 */
	private int measuredWidth;
	private int measuredHeight;

	private ValueAnimator sweepAnimator;
	private Bitmap arrowBitmap;
	private float bitmapX;
	private Paint bitmapPaint;

	private Paint stripePaint;
	private int stripeStartOffset;
	private int stripeWidth;
	private int stripeTotalHeight;
	private int stripeSpacing;
	private int stripeCount;

	public InstallArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		measuredWidth = getResources().getDimensionPixelOffset(R.dimen.install_tip_arrow_width);
		measuredHeight = getResources().getDimensionPixelOffset(R.dimen.install_tip_arrow_height);

		stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// With a single value it is taken as the end value: 0 to 1 every 2000 ms, forever.
		sweepAnimator = new ValueAnimator();
		sweepAnimator.setFloatValues(1f);
		sweepAnimator.setDuration(2000);
		sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
		sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
		sweepAnimator.addUpdateListener(this);

		// Stripes span the view's height, half a height apart, leaving two spacings free; the
		// offset centres them.
		stripePaint.setColor(0xFFF0EDFC);
		stripeTotalHeight = measuredHeight;
		stripeSpacing = measuredHeight / 2;
		// Example: a 300 × 60 px view gives spacing 30, 8 stripes, offset (300 - 240) / 2 = 30 and
		// stripe width 6. A height below 2 px makes the spacing 0, and this division throws.
		stripeCount = measuredWidth / stripeSpacing - 2;
		stripeStartOffset = (measuredWidth - stripeSpacing * stripeCount) / 2;
		stripeWidth = stripeSpacing / 5;
		// SRC_IN keeps the bitmap's pixels only where the layer already holds stripe pixels, so
		// the arrow shows through the stripes alone.
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final float val = (Float) animation.getAnimatedValue();
		// The arrow's left edge moves from 0 to the full width, so it slides off the right side at
		// the end of each cycle.
		bitmapX = val * getWidth();
		// A frame arriving after the view has left its parent stops the loop.
		if (getParent() == null) {
            animation.cancel();
        } else {
        	invalidate();
        }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Decoding and starting happen together, so a re-attach after onDetachedFromWindow cleared
		// the bitmap starts the sweep again.
		if (arrowBitmap == null) {
			arrowBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.install_gadget);
			sweepAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (arrowBitmap != null) {
			if(!arrowBitmap.isRecycled()) {
				arrowBitmap.recycle();
			}
			arrowBitmap = null;
			sweepAnimator.cancel();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are ignored; the size always comes from resources.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn in the layout editor.
		if (!isInEditMode()) {
			super.onDraw(canvas);
			// An offscreen layer is needed so that SRC_IN composites the bitmap against the
			// stripes only, not against whatever lies beneath the view.
			int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(),
					canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
							| Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			
			// The first stripe sits one spacing past the offset; with the example numbers, stripes
			// stand at x = 60, 90, …, 270.
			int stripeStart = stripeStartOffset + stripeSpacing;
            for (int i = 0; i < stripeCount; ++i) {
                canvas.save();
                // Each stripe is two half-height bars, giving a chevron. The top bar is rotated
                // -45° about its mid-height point, then the canvas turns 90° about the bar's right
                // edge for the bottom bar. restore undoes both rotations.
                canvas.rotate(-45, stripeStart, getHeight() / 2);
                canvas.drawRect(stripeStart, 0, stripeStart + stripeWidth, stripeTotalHeight / 2, stripePaint);
                canvas.rotate(90, stripeStart + stripeWidth, getHeight() / 2);
                canvas.drawRect(stripeStart, stripeTotalHeight / 2, stripeStart + stripeWidth, stripeTotalHeight, stripePaint);
                canvas.restore();
                stripeStart += stripeSpacing;
            }
            if (arrowBitmap != null) {
                canvas.drawBitmap(arrowBitmap, bitmapX,
                        getHeight() / 2 - arrowBitmap.getHeight() / 2, bitmapPaint);
            }
            canvas.restoreToCount(saveCount);
		}
	}
}
