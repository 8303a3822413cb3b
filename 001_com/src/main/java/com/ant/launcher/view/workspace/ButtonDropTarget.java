/*
 * Base for the drop-target buttons. It implements both drag-listener interfaces with do-nothing
 * defaults, and subclasses override acceptDrop, onDragStart, onDrop and onFling. acceptsDragObject
 * needs both acceptsCurrentDrag, which a subclass sets when a drag starts, and acceptDrop for the
 * single object. While a drag is over the button, the drag view is tinted with hoverTintColor.
 * setLauncher must be called before the geometry and mode methods, because they read the launcher
 * and its drag layer.
 */
package com.ant.launcher.view.workspace;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ant.launcher.DragController;
import com.ant.launcher.DragListener;
import com.ant.launcher.DragSource;
import com.ant.launcher.Launcher;

/**
 * A labelled button of the drop-target bar that takes dragged items. The drag controller tells it
 * when a drag starts, so it can show itself for the items it takes, and hands it the items
 * dropped on it.
 */
public class ButtonDropTarget extends TextView implements DragListener, DragController.DragListener {
    protected Launcher launcher;
    protected DropTargetBar dropTargetBar;
    /**
     * Stays 0 unless a subclass sets it.
     */
    protected int hoverTintColor;
    protected int transitionDuration;
    /**
     * Set per drag by a subclass. It is false by default, so the base button accepts nothing.
     */
    protected boolean acceptsCurrentDrag;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The platform's short animation time, in milliseconds.
        transitionDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDropTargetBar(DropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    /**
     * The drawable left of the label.
     */
    protected Drawable getCurrentDrawable() {
        // Index 0 of getCompoundDrawables is the left drawable; it is null when none is set.
        return getCompoundDrawables()[0];
    }

    protected void setDrawableLeft(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Where a view of the given size ends when it shrinks onto this button's icon, in the drag
     * layer's coordinates: centred on the icon.
     */
    protected Rect getIconRect(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight) {
        Rect to = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(this, to);
        // The icon sits left of the text, and the compound padding reaches past both the icon and
        // the gap. Subtracting the gap and the icon width therefore gives the icon's left edge.
        // For example, a button at x 100 with left padding 60, gap 8 and icon width 40 gives left
        // 112.
        int left = to.left + getCompoundPaddingLeft() - getCompoundDrawablePadding() - drawableWidth;
        // Centres the icon vertically in the button: a height of 96 and an icon of 40 give top
        // plus 28.
        int top = to.top + (getMeasuredHeight() - drawableHeight) / 2;
        to.set(left, top, left + drawableWidth, top + drawableHeight);
        // Shifts the icon-sized rect by half the size difference so that a larger view is centred
        // on the icon. A view 120 wide over an icon 40 wide moves left by 40.
        to.offset(-(viewWidth - drawableWidth) / 2, -(viewHeight - drawableHeight) / 2);
        return to;
    }

    public boolean acceptDrop(DragObject d) {
        return false;
    }

    @Override
    public void onDrop(DragObject d) {
    }

    public void onFling(DragObject d, int x, int y, PointF vec) {
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    @Override
    public void onDragEnter(DragObject d) {
        d.dragView.setColor(hoverTintColor);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        if (!d.hovering) {
            d.dragView.setColor(0);
        }
    }

    @Override
    public void onDragEnd(DragObject d) {
    }

    @Override
    public void onDragMove(DragObject d, int x, int y, PointF touchOffset) {
    }

    @Override
    public boolean isInFolderMode() {
        return launcher.mode == Launcher.LauncherMode.FOLDERS;
    }

    @Override
    public boolean acceptsDragObject(DragObject d) {
        // Both must hold, so a drag marked acceptable at its start can still be refused for a
        // single object in acceptDrop.
        return acceptsCurrentDrag && acceptDrop(d);
    }

    @Override
    public void getDropRect(Rect dropRect) {
        // The drop area is the button's whole bounds, in drag-layer coordinates.
        launcher.getDragLayer().getViewRectRelativeToSelf(this, dropRect);
    }
}
