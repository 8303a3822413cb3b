/*
 * Lays out a page's item views on a cell grid. The owning layout supplies cell size, column count
 * and direction through setCellDimensions, and every measure pass lets each child's
 * CellLayoutParams compute its pixel rectangle from them. Layout then places each visible child at
 * exactly that rectangle.
 */
package com.ant.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The children of a CellLayout, each measured to its cells and placed at its cell position.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private int cellWidth;
    private int cellHeight;
    private int countX;
    private boolean invertHorizontally;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    /**
     * Must be called before measuring; until then all four fields are zero.
     */
    void setCellDimensions(int cellWidth, int cellHeight, int countX, boolean invertHorizontally) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.countX = countX;
        this.invertHorizontally = invertHorizontally;
    }

    void setupLp(CellLayout.CellLayoutParams lp) {
        lp.setup(cellWidth, cellHeight, invertHorizontally, countX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) child.getLayoutParams();
            // Recomputed on every measure so a change of cell size or span reaches all children.
            setupLp(lp);
            // Sizes are clamped to 0 so a negative value never reaches makeMeasureSpec.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
        // Takes the size the parent offers, whatever the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are still measured above but are not placed.
            if (child.getVisibility() != GONE) {
                CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only CellLayoutParams are accepted, since measure and layout cast every child's params
        // to it.
        return p instanceof CellLayout.CellLayoutParams;
    }
}
