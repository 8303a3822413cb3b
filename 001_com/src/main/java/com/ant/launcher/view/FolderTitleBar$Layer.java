package com.ant.launcher.view;

import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Describes a single title on the folder title bar.
 *
 */
class FolderTitleBar$Layer extends RectF {
    String    title;
    View      owner;
    TextPaint paint;
    float     scale;
    float     textHeight;
    float     textWidth;
    float     topPadding;
    private float     downX;
    private float     downY;
    private boolean   pressedInside;
    private boolean   dragged;

    FolderTitleBar$Layer(View owner, String title, TextPaint paint) {
        scale = 1.0f;
        topPadding = 0.0f;
        this.title = title;
        this.owner = owner;
        this.paint = new TextPaint(paint);
    }

    void setAlphaFactor(float alpha) {
        if (this.scale != alpha && alpha >= 0) {
            this.scale = alpha;
            this.paint.setAlpha((int)(this.scale * 255));
        }
    }

    /**
     * Checks whether a tap occurred in this layer.
     *
     * @param e
     *            The event to handle.
     * @return True if the event ends a tap inside this layer, false otherwise.
     */
    public boolean handleTap(MotionEvent e) {
        int x = (int)e.getX();
        int y = (int)e.getY();

        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            dragged = false;
            downX = e.getX();
            downY = e.getY();
            pressedInside = contains(x + owner.getScrollX(), y);
            break;
        case MotionEvent.ACTION_UP:
            if (!contains(x + owner.getScrollX(), y) || !pressedInside) {
                return false;
            }

            float xx = e.getX() - downX;
            float yy = e.getY() - downY;

            double distance = Math.sqrt(xx * xx + yy * yy);

            if (distance < width() / 10) {
                // Small movement counts as a tap
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

}
