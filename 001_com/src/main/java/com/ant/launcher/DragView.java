package com.ant.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        this.dragRegion = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getDragRegion() {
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
        setTranslationX(x);
        setTranslationY(y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawn = true;
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
