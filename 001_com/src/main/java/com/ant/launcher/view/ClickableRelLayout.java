/*
 * A RelativeLayout that paints a highlight from HighlightDrawer over its children and keeps that
 * highlight in step with the view's drawable state. Every constructor creates the drawer.
 * dispatchDraw draws the highlight after the children, and drawableStateChanged passes on the new
 * state and redraws.
 */
package com.ant.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClickableRelLayout  extends RelativeLayout
{
    /**
     * Object responsible for handling visual highlight.
     */
    private HighlightDrawer highlight;

    public ClickableRelLayout(final Context context) {
        super(context);
        initHighlight();
    }

    public ClickableRelLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initHighlight();
    }

    public ClickableRelLayout(final Context context, final AttributeSet attrs,
    		final int defStyle) {
        super(context, attrs, defStyle);
        initHighlight();
    }

    /**
     * Creates and initializes a drawer responsible for highlight effects.
     */
    private void initHighlight() {
        highlight = new HighlightDrawer(getContext());
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children are drawn first so the highlight lands on top of them, across the whole drawing
        // rectangle.
        super.dispatchDraw(canvas);

        if (highlight != null) {
            Rect r = new Rect();
            getDrawingRect(r);
            highlight.draw(canvas, r);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (highlight != null) {
            highlight.setState(getDrawableState());
        }

        // The invalidate makes a state change, such as a press, show up at once.
        invalidate();
    }
}
