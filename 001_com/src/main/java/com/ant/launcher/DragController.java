package com.ant.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Moves a dragged item with the finger over the drag layer and hands it to the drop target it
 * is released over; the source then learns whether the drop succeeded.
 */
public class DragController {
    private final Launcher launcher;
    private DragLayer dragLayer;
    private final ArrayList<DragListener> dropTargets = new ArrayList<>();
    private final Rect dropRect = new Rect();
    private DragListener.DragObject dragObject;
    private DragListener lastTarget;
    private int lastX;
    private int lastY;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public void addDropTarget(DragListener target) {
        dropTargets.add(target);
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Starts dragging a picture of the view from where it lies, held at the last touch point.
     */
    public void startDrag(View child, DragSource source, Object dragInfo) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        Rect r = new Rect();
        dragLayer.getViewRectRelativeToSelf(child, r);
        DragView dragView = new DragView(launcher, bitmap);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        dragView.move(r.left, r.top);
        dragObject = new DragListener.DragObject();
        dragObject.x = lastX;
        dragObject.y = lastY;
        dragObject.xOffset = lastX - r.left;
        dragObject.yOffset = lastY - r.top;
        dragObject.dragView = dragView;
        dragObject.dragInfo = dragInfo;
        dragObject.dragSource = source;
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        return isDragging();
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(lastX, lastY);
                drop(findTarget(lastX, lastY));
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(null);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        dragObject.dragView.move(x - dragObject.xOffset, y - dragObject.yOffset);
        DragListener target = findTarget(x, y);
        if (target != lastTarget && lastTarget != null) {
            lastTarget.onDragExit(dragObject);
        }
        lastTarget = target;
        if (target != null) {
            target.onDragMove(dragObject, x, y, null);
            target.onDragOver(dragObject);
        }
    }

    private void drop(DragListener target) {
        DragListener.DragObject d = dragObject;
        boolean accepted = target != null && target.acceptsDragObject(d);
        if (accepted) {
            target.onDragEnter(d);
        }
        d.dragComplete = accepted;
        d.dragSource.onDropCompleted(accepted ? (View) target : null, d, false, accepted);
        for (DragListener listener : dropTargets) {
            listener.onDragEnd(d);
        }
        if (!d.deferDragViewCleanupPostAnimation) {
            dragLayer.removeView(d.dragView);
        }
        dragObject = null;
        lastTarget = null;
    }

    private DragListener findTarget(int x, int y) {
        for (DragListener target : dropTargets) {
            if (((View) target).isShown()) {
                target.getDropRect(dropRect);
                if (dropRect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }
}
