/*
 * Turns an icon bitmap into its pressed-state outline in place: a blurred glow of its alpha in one
 * color, under its solid shape in another. One shared instance holds the two paints and the
 * padding, sized once from the screen density of the application context.
 */
package com.ant.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/**
 * Draws the glowing outline that a pressed icon shows.
 */
public class IconOutlineHelper {
    private static IconOutlineHelper instance;

    /** Extra pixels around an outline bitmap, split between both sides. */
    public int outlinePadding;
    private final Paint blurPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    private IconOutlineHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the padding is 8 pixels, 4 on each side, and the blur radius below is 4
        // pixels.
        outlinePadding = (int) (4 * density);
        blurPaint.setMaskFilter(new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.OUTER));
    }

    public static synchronized IconOutlineHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IconOutlineHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces the content of srcDst with its shape filled with fillColor inside a blurred
     * outline of outlineColor.
     */
    public void applyOutline(Bitmap srcDst, Canvas srcDstCanvas, int outlineColor, int fillColor) {
        int[] offset = new int[2];
        // Both alpha masks are taken before the canvas is cleared; offset receives where the
        // blurred mask's top-left sits relative to the source.
        Bitmap glow = srcDst.extractAlpha(blurPaint, offset);
        Bitmap shape = srcDst.extractAlpha();
        srcDstCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawPaint.setColor(outlineColor);
        srcDstCanvas.drawBitmap(glow, offset[0], offset[1], drawPaint);
        drawPaint.setColor(fillColor);
        srcDstCanvas.drawBitmap(shape, 0, 0, drawPaint);
        glow.recycle();
        shape.recycle();
    }
}
