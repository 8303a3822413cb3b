/*
 * A View that draws a fixed bitmap at its natural size, positioned by translation and optionally
 * tinted, which records whether it has drawn once and which scale animations should start from.
 */
package com.ant.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of the dragged item that follows the finger.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dragRegion;
    private boolean drawn;
    private float initialScale = 1f;

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        this.dragRegion = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getDragRegion() {
        // Returns the field itself, so a caller that changes the Rect changes the view's region.
        return dragRegion;
    }

    /**
     * Whether the view has been drawn once, so that it can be animated.
     */
    public boolean hasDrawn() {
        return drawn;
    }

    /**
     * Puts the view's top-left corner at x, y of the drag layer.
     */
    void move(int x, int y) {
        // Translation leaves layout untouched, so moving on every touch event causes no relayout.
        setTranslationX(x);
        setTranslationY(y);
    }

    public float getInitialScale() {
        return initialScale;
    }

    /**
     * The scale the view has now becomes the one later animations start from.
     */
    public void updateInitialScale() {
        initialScale = getScaleX();
    }

    /**
     * Tints the picture with the colour; 0 shows it as it is.
     */
    public void setColor(int color) {
        // SRC_ATOP colours only where the bitmap has pixels, keeping its transparent areas clear.
        paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: the view is always exactly the bitmap's size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set on every draw and never cleared.
        drawn = true;
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
