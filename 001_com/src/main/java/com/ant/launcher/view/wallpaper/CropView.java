/*
 * Keeps a crop frame as wide as cropWidth and as tall as the view, able to slide between 0 and
 * maxWidth. setCropSize sets the two widths and centres the frame. Touch moves shift it by each
 * step of the finger. getClipRect is the single source of the frame for onDraw and for callers
 * that crop the image.
 */
package com.ant.launcher.view.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the wallpaper preview: a frame of the screen's proportions, as tall as the
 * preview, that a finger drags sideways. The parts outside it are dimmed.
 */
public class CropView extends View {
    private final Paint framePaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Rect frame = new Rect();
    /**
     * 0 until setCropSize runs. While it is 0 the clip is the whole view and nothing is dimmed.
     */
    private int cropWidth;
    private int maxWidth;
    /**
     * Updated on every event, DOWN included, so the first MOVE is measured from where the finger
     * landed.
     */
    private float lastX;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(0xFFFFFFFF);
        dimPaint.setColor(0x99000000);
    }

    /**
     * The frame's width, and the width it moves in; it starts centred.
     */
    public void setCropSize(int width, int maxWidth) {
        this.cropWidth = width;
        this.maxWidth = maxWidth;
        // Example: maxWidth 1080 and width 600 give left 240. frame.right is never used; the width
        // comes from cropWidth.
        frame.left = (maxWidth - width) / 2;
        invalidate();
    }

    /**
     * The frame in this view's pixels; the whole view before a size is set.
     */
    public Rect getClipRect() {
        if (cropWidth <= 0) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        return new Rect(frame.left, 0, frame.left + cropWidth, getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: left 240, width 600 in 1080, and a drag of +500 give 740, which is clamped
            // to 1080 - 600 = 480.
            frame.left = Math.max(0, Math.min(maxWidth - cropWidth, frame.left + (int) (event.getX() - lastX)));
            invalidate();
        }
        lastX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect clip = getClipRect();
        // Only the strips left and right of the frame are dimmed, because the frame always spans
        // the full height.
        canvas.drawRect(0, 0, clip.left, getHeight(), dimPaint);
        canvas.drawRect(clip.right, 0, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(clip, framePaint);
    }
}
