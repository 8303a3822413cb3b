package com.ant.launcher.view.allapps;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ant.launcher.CellLayout;
import com.ant.launcher.DragLayer;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.domain.ItemInfo;
import com.ant.util.DisplayUtil;

/**
 * The frame around a system widget just placed. Dragging its right or bottom edge resizes the
 * widget by whole cells, from its least size up to the free cells beside it; a touch outside
 * takes the frame away.
 */
public class AppWidgetResizeFrame extends FrameLayout {

    private final ItemInfo item;
    private final LauncherAppWidgetHostView widgetView;
    private final CellLayout cellLayout;
    private final DragLayer dragLayer;
    private final int[] minSpan;
    private final int handleSize;
    private final Rect rect = new Rect();
    private boolean resizeX;
    private boolean resizeY;
    private float downX;
    private float downY;
    private int startWidth;
    private int startHeight;

    public AppWidgetResizeFrame(Context context, ItemInfo item, LauncherAppWidgetHostView widgetView,
                                CellLayout cellLayout, DragLayer dragLayer) {
        super(context);
        this.item = item;
        this.widgetView = widgetView;
        this.cellLayout = cellLayout;
        this.dragLayer = dragLayer;
        minSpan = Launcher.getMinSpanForWidget(context, widgetView.getAppWidgetInfo());
        handleSize = DisplayUtil.dipToPx(context, 24);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(DisplayUtil.dipToPx(context, 2), getResources().getColor(R.color.outline_color));
        setBackground(border);
    }

    /**
     * Puts the frame over the widget.
     */
    public void snapToWidget(boolean animate) {
        dragLayer.getViewRectRelativeToSelf(widgetView, rect);
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        lp.width = rect.width();
        lp.height = rect.height();
        setLayoutParams(lp);
    }

    /**
     * Whether the point, in the drag layer's coordinates, is on the frame.
     */
    public boolean isOnFrame(float x, float y) {
        return x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resizeX = ev.getX() > getWidth() - handleSize;
                resizeY = ev.getY() > getHeight() - handleSize;
                downX = ev.getRawX();
                downY = ev.getRawY();
                startWidth = getWidth();
                startHeight = getHeight();
                return resizeX || resizeY;
            case MotionEvent.ACTION_MOVE:
                if (resizeX) {
                    lp.width = Math.max(handleSize, startWidth + (int) (ev.getRawX() - downX));
                }
                if (resizeY) {
                    lp.height = Math.max(handleSize, startHeight + (int) (ev.getRawY() - downY));
                }
                setLayoutParams(lp);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                commitResize(lp.width, lp.height);
                post(new ResizeRunnable(this));
                return true;
        }
        return false;
    }

    /**
     * The widget takes the whole cells nearest the frame's size that are free, and is saved so.
     */
    private void commitResize(int width, int height) {
        int cellWidth = cellLayout.getWidth() / cellLayout.getCountX();
        int cellHeight = cellLayout.getHeight() / cellLayout.getCountY();
        int spanX = Math.max(minSpan[0], Math.min(cellLayout.getCountX() - item.cellX, Math.round(width / (float) cellWidth)));
        int spanY = Math.max(minSpan[1], Math.min(cellLayout.getCountY() - item.cellY, Math.round(height / (float) cellHeight)));
        CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) widgetView.getLayoutParams();
        cellLayout.markCellsForView(widgetView, false);
        if (!cellLayout.isRegionVacant(item.cellX, item.cellY, spanX, spanY)) {
            spanX = item.spanX;
            spanY = item.spanY;
        }
        lp.cellHSpan = item.spanX = spanX;
        lp.cellVSpan = item.spanY = spanY;
        cellLayout.markCellsForView(widgetView, true);
        widgetView.requestLayout();
        LauncherModel.updateItemAndSave(getContext(), item);
    }
}
