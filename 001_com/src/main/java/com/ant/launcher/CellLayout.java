/*
 * Models a launcher page as a countX by countY grid. A boolean table records which cells are
 * taken, and the single child ShortcutAndWidgetContainer holds the item views, each positioned by
 * its CellLayoutParams. Adding, removing and moving views keep the table in step through
 * markCellsForView, while the vacancy searches only read it. onMeasure derives the cell size and
 * passes it to the container, and animateChildToPosition slides a child between the pixel
 * positions of its old and new cells. onDraw paints the drop outline and the pressed icon's
 * highlight.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ant.launcher.domain.ItemInfo;

import java.util.HashMap;

/**
 * A grid of cells holding icons and widgets. Children live in a ShortcutAndWidgetContainer and
 * are placed by CellLayoutParams; the layout keeps track of which cells are occupied.
 */
public class CellLayout extends ViewGroup {
    private int countX;
    private int countY;
    /** 0 means the cell size follows the layout's size. */
    private int fixedCellWidth;
    private int fixedCellHeight;
    private int cellWidth;
    private int cellHeight;
    private boolean invertIfRtl;
    /**
     * Indexed [column][row]; true where some marked child covers the cell. The table is replaced
     * whenever the grid size changes.
     */
    private boolean[][] occupied;
    private final ShortcutAndWidgetContainer shortcutsAndWidgets;
    private IconContent pressedOrFocusedIcon;
    /** The cells a dragged item would land on, outlined while it is over them; empty if none. */
    private final Rect dropOutline = new Rect();
    private Paint outlinePaint;
    /**
     * At most one animator per child's params; a new move cancels the one still running.
     */
    final HashMap<CellLayoutParams, Animator> runningAnimations = new HashMap<>();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroup skips onDraw by default; turning that off lets the outline and highlight be
        // drawn.
        setWillNotDraw(false);
        // Grid size comes from the shared device profile, whose float counts are truncated to
        // ints.
        DeviceProfile grid = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
        shortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(shortcutsAndWidgets);
        setGridSize((int) grid.numColumns, (int) grid.numRows);
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // A fresh table drops every old mark; current children are marked again, clipped to the
        // new size by markCellsForView.
        occupied = new boolean[countX][countY];
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            markCellsForView(shortcutsAndWidgets.getChildAt(i), true);
        }
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public void setCellSize(int width, int height) {
        fixedCellWidth = width;
        fixedCellHeight = height;
        requestLayout();
    }

    public void setInvertIfRtl(boolean invert) {
        invertIfRtl = invert;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    /**
     * Adds the view at the cell its params name. Returns false when the cell lies outside the
     * grid.
     */
    public boolean addViewToCell(View child, int index, int childId, CellLayoutParams params, boolean markCells) {
        // The whole span must fit: cellX 3 with span 2 on a 4-column grid gives 5 > 4 and is
        // refused. Cells already taken are not checked here.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > countX
                || params.cellY + params.cellVSpan > countY) {
            return false;
        }
        child.setId(childId);
        shortcutsAndWidgets.addView(child, index, params);
        // Without markCells the child is added but its cells stay free, so the searches may place
        // another item over it.
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        // Views with another parent are ignored, so their cell numbers never clear cells of this
        // grid.
        if (view != null && view.getParent() == shortcutsAndWidgets) {
            markCellsForView(view, false);
            shortcutsAndWidgets.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        // Replacing the table clears every cell at once instead of unmarking each child.
        occupied = new boolean[countX][countY];
        shortcutsAndWidgets.removeAllViews();
    }

    public View getChildAtCell(int x, int y) {
        // Children are checked in index order and the first whose span covers x, y is returned;
        // with overlapping children the earlier one wins.
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public void markCellsForView(View view, boolean value) {
        if (!(view.getLayoutParams() instanceof CellLayoutParams)) {
            return;
        }
        CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
        // Loop bounds clip the span at the right and bottom edges, and the x >= 0 and y >= 0
        // checks skip negative cells. For example, cellX 3 with span 2 on 4 columns marks only
        // column 3.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    /**
     * Finds the first free spanX x spanY area in reading order.
     */
    public boolean findVacantCell(int[] vacant, int spanX, int spanY) {
        return findVacantCell(vacant, spanX, spanY, 0, 0, countX, countY, occupied);
    }

    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        return findVacantCell(cellXY, spanX, spanY);
    }

    /**
     * Finds the first free spanX x spanY area in reading order that starts at column startX or
     * later and row startY or later; the cells before them stay reserved. Writes its top-left
     * cell into vacant.
     */
    static boolean findVacantCell(int[] vacant, int spanX, int spanY, int startX, int startY, int xCount,
                                  int yCount, boolean[][] occupied) {
        // Columns restart at startX on every row, so columns left of startX are out of reach in
        // all rows. A span larger than the grid fails the bound at once and returns false.
        for (int y = Math.max(0, startY); y + spanY <= yCount; y++) {
            for (int x = Math.max(0, startX); x + spanX <= xCount; x++) {
                boolean available = true;
                // Testing available in the loop condition ends the column scan once the inner
                // break has found a taken cell.
                for (int i = x; available && i < x + spanX; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (occupied[i][j]) {
                            available = false;
                            break;
                        }
                    }
                }
                if (available) {
                    vacant[0] = x;
                    vacant[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the spanX x spanY area at x, y lies in the grid with no cell taken.
     */
    public boolean isRegionVacant(int x, int y, int spanX, int spanY) {
        // An area reaching outside the grid counts as not vacant instead of indexing past the
        // table.
        if (x < 0 || y < 0 || x + spanX > countX || y + spanY > countY) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the free spanX x spanY area nearest to the cell x, y; of areas as near, the first in
     * reading order. Writes its top-left cell into result.
     */
    public boolean findNearestVacantArea(int x, int y, int spanX, int spanY, int[] result) {
        int best = Integer.MAX_VALUE;
        for (int j = 0; j + spanY <= countY; j++) {
            for (int i = 0; i + spanX <= countX; i++) {
                // Squared distance between top-left cells: from 1,1 to 3,2 it is 4 + 1 = 5.
                // Squares keep it an integer and rank areas the same as the true distance.
                int distance = (i - x) * (i - x) + (j - y) * (j - y);
                // Strict less-than keeps the first area found on ties, and testing distance first
                // skips the vacancy scan for areas no nearer than the best.
                if (distance < best && isRegionVacant(i, j, spanX, spanY)) {
                    best = distance;
                    result[0] = i;
                    result[1] = j;
                }
            }
        }
        // Still MAX_VALUE means no area fits, and result is then left untouched.
        return best != Integer.MAX_VALUE;
    }

    /**
     * The cell of a spanX x spanY area whose centre is nearest to the pixel, clamped to the grid.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        // At least 1, so a layout not yet measured, with a cell size of 0, does not divide by
        // zero.
        int width = Math.max(1, cellWidth);
        int height = Math.max(1, cellHeight);
        // Subtracting half the extra span makes the pixel the area's centre. With cellWidth 100,
        // spanX 2 and a pixel 260 past the padding, (260 - 50) / 100 gives column 2, centred at
        // 300 rather than 200.
        int x = (pixelX - getPaddingLeft() - (spanX - 1) * width / 2) / width;
        int y = (pixelY - getPaddingTop() - (spanY - 1) * height / 2) / height;
        // Clamped so the whole span fits: countX 4 with spanX 2 caps the column at 2, and negative
        // results become 0.
        result[0] = Math.max(0, Math.min(countX - spanX, x));
        result[1] = Math.max(0, Math.min(countY - spanY, y));
        return result;
    }

    /**
     * Moves a child to a free cell, sliding it there. With permanent the item takes the new cell
     * too. Returns false when the view is not a child of this layout or the cell is taken.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
                                          boolean permanent, boolean adjustOccupied) {
        // Only the target's top-left cell is checked, and the child's own current cells still
        // count as taken at this point.
        if (child == null || child.getParent() != shortcutsAndWidgets || occupied[cellX][cellY]) {
            return false;
        }
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        // The old animation is cancelled first, so two animators never drive the same params.
        Animator running = runningAnimations.remove(lp);
        if (running != null) {
            running.cancel();
        }
        if (adjustOccupied) {
            markCellsForView(child, false);
        }
        // Pixel position before the move, used as the animation's start point.
        int oldX = lp.x;
        int oldY = lp.y;
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (permanent && child.getTag() instanceof ItemInfo) {
            ((ItemInfo) child.getTag()).cellX = cellX;
            ((ItemInfo) child.getTag()).cellY = cellY;
        }
        if (adjustOccupied) {
            markCellsForView(child, true);
        }
        lp.needsLayout = true;
        // setupLp runs with needsLayout true to obtain the pixel position of the new cell. That
        // position is kept as the end point and the old one restored, so the child does not jump
        // before the first frame.
        shortcutsAndWidgets.setupLp(lp);
        int newX = lp.x;
        int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        // Until the animation ends the container keeps the position the animation sets.
        lp.needsLayout = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        // Stored before start so that a later move of the same child can find and cancel it.
        runningAnimations.put(lp, animator);
        animator.addUpdateListener(new ReorderAnimationListener(this, lp, oldX, newX, oldY, newY, child));
        animator.addListener(new CellAnimationListener(this, lp, child));
        animator.start();
        return true;
    }

    public void invalidateIcons() {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            shortcutsAndWidgets.getChildAt(i).invalidate();
        }
    }

    /**
     * The icon whose pressed outline this layout draws, or null.
     */
    public void setPressedOrFocusedIcon(IconContent icon) {
        pressedOrFocusedIcon = icon;
        invalidate();
    }

    /**
     * Outlines the spanX x spanY cells at x, y where a dragged item would land; a negative x
     * clears the outline.
     */
    public void visualizeDropLocation(int x, int y, int spanX, int spanY) {
        // Only x is tested; any negative x clears the outline whatever y is.
        if (x < 0) {
            dropOutline.setEmpty();
        } else {
            // Uses the measured cell size, so before the first measure the outline has zero size.
            int left = getPaddingLeft() + x * cellWidth;
            int top = getPaddingTop() + y * cellHeight;
            dropOutline.set(left, top, left + spanX * cellWidth, top + spanY * cellHeight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dropOutline.isEmpty()) {
            // The paint is created on the first outline and reused; its stroke is 2 dp, scaled by
            // screen density.
            if (outlinePaint == null) {
                outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
                outlinePaint.setColor(getResources().getColor(R.color.outline_color));
            }
            canvas.drawRect(dropOutline, outlinePaint);
        }
        // Icons that are not views, or whose view is not in this layout's container, get no
        // highlight.
        if (pressedOrFocusedIcon instanceof View) {
            Bitmap b = pressedOrFocusedIcon.getPressedOrFocusedBackground();
            View icon = (View) pressedOrFocusedIcon;
            if (b != null && icon.getParent() == shortcutsAndWidgets) {
                int padding = pressedOrFocusedIcon.getPressedOrFocusedBackgroundPadding();
                // Drawn up and left by the icon's reported padding, in this layout's coordinates,
                // by adding the container's offset to the icon's position.
                canvas.drawBitmap(b, shortcutsAndWidgets.getLeft() + icon.getLeft() - padding,
                        shortcutsAndWidgets.getTop() + icon.getTop() - padding, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // A fixed size wins; otherwise the inner area is split evenly. For example, 1080 px wide
        // with 40 px padding each side and 4 columns gives (1080 - 80) / 4 = 250.
        cellWidth = fixedCellWidth > 0 ? fixedCellWidth : innerWidth / Math.max(1, countX);
        cellHeight = fixedCellHeight > 0 ? fixedCellHeight : innerHeight / Math.max(1, countY);
        // Unless the parent fixes a dimension exactly, the layout wraps the grid and its padding.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = cellWidth * countX + getPaddingLeft() + getPaddingRight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = cellHeight * countY + getPaddingTop() + getPaddingBottom();
        }
        shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, countX, invertIfRtl
                && getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        // The container always gets exactly the grid size, which can be a few pixels smaller than
        // the inner area when integer division leaves a remainder.
        shortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(cellWidth * countX, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight * countY, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container sits at the padding offset, so cell coordinates start inside the padding.
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + shortcutsAndWidgets.getMeasuredWidth(),
                getPaddingTop() + shortcutsAndWidgets.getMeasuredHeight());
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Forwarded because the container covers the grid area, so taps there reach the same
        // listener.
        shortcutsAndWidgets.setOnClickListener(listener);
    }

    /**
     * Places a child at cellX, cellY spanning cellHSpan x cellVSpan cells.
     */
    public static class CellLayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** False while an animation moves the child; its x and y are then left alone. */
        public boolean needsLayout = true;
        /** Position in the container, in pixels. */
        public int x;
        public int y;

        public CellLayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        void setup(int cellWidth, int cellHeight, boolean invertHorizontally, int colCount) {
            // Size is the span's cells minus the margins: span 2 of 250 px with 10 px margins on
            // each side gives 480.
            width = cellHSpan * cellWidth - leftMargin - rightMargin;
            height = cellVSpan * cellHeight - topMargin - bottomMargin;
            // When needsLayout is false only the size updates, and x and y keep the values the
            // running animation sets.
            if (needsLayout) {
                // Columns are mirrored when inverted: on 4 columns, cellX 0 with span 1 goes to
                // column 3.
                int column = invertHorizontally ? colCount - cellX - cellHSpan : cellX;
                x = column * cellWidth + leftMargin;
                y = cellY * cellHeight + topMargin;
            }
        }
    }

}
