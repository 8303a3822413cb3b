/*
 * Drives a drag from start to drop. startDrag draws the view into a bitmap shown as a DragView on
 * the drag layer, and touch events passed to onTouchEvent then move it through moveTo. moveTo
 * keeps the hovered target told of enter, move, over and exit. ACTION_UP or ACTION_CANCEL ends in
 * drop, which lets the chosen target accept, delivers the drop or fling, informs the source,
 * notifies every target and listener once and clears the shared drag state. setDragLayer must be
 * called before startDrag, and onInterceptTouchEvent must see the touch that starts the drag.
 */
package com.ant.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ant.launcher.view.workspace.ButtonDropTarget;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Moves a dragged item with the finger over the drag layer and hands it to the drop target it
 * is released over; the source then learns whether the drop succeeded.
 */
public class DragController {
    private final Launcher launcher;
    private DragLayer dragLayer;
    private final ArrayList<com.ant.launcher.DragListener> dropTargets = new ArrayList<>();
    private final ArrayList<DragController.DragListener> dragListeners = new ArrayList<>();
    private final Rect dropRect = new Rect();
    /**
     * Non-null exactly while a drag is in progress; isDragging and onTouchEvent rely on it.
     */
    private com.ant.launcher.DragListener.DragObject dragObject;
    /**
     * Target under the finger at the last move, kept so it can be sent an exit when the finger
     * leaves it.
     */
    private com.ant.launcher.DragListener lastTarget;
    /**
     * Last touch position seen by either touch method; startDrag uses it as the grab point.
     */
    private int lastX;
    private int lastY;
    private VelocityTracker velocityTracker;
    private ButtonDropTarget flingToDeleteTarget;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    /**
     * Targets added later lie over the ones added before and are asked first.
     */
    public void addDropTarget(com.ant.launcher.DragListener target) {
        dropTargets.add(target);
    }

    /**
     * The target that takes an item flung upwards.
     */
    public void setFlingToDeleteDropTarget(ButtonDropTarget target) {
        flingToDeleteTarget = target;
    }

    public void addDragListener(DragController.DragListener listener) {
        dragListeners.add(listener);
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Starts dragging a picture of the view from where it lies, held at the last touch point.
     */
    public void startDrag(View child, DragSource source, Object dragInfo) {
        // At least 1 by 1, because createBitmap rejects zero sizes, as for a view that is not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        Rect r = new Rect();
        // The view's rectangle in drag-layer coordinates places the drag view exactly over the
        // original.
        dragLayer.getViewRectRelativeToSelf(child, r);
        DragView dragView = new DragView(launcher, bitmap);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        dragView.move(r.left, r.top);
        dragObject = new com.ant.launcher.DragListener.DragObject();
        dragObject.x = lastX;
        dragObject.y = lastY;
        // Offsets keep the grab point under the finger: a touch at 300,500 on a view whose
        // top-left is 250,420 gives 50,80, so moveTo puts the view at the finger minus 50,80.
        dragObject.xOffset = lastX - r.left;
        dragObject.yOffset = lastY - r.top;
        dragObject.dragView = dragView;
        dragObject.dragInfo = dragInfo;
        dragObject.dragSource = source;
        // A copy is iterated so a listener may add listeners during onDragStart; the drag action
        // passed is always 0.
        for (DragController.DragListener listener : new ArrayList<>(dragListeners)) {
            listener.onDragStart(source, dragInfo, 0);
        }
    }

    /**
     * A target that animated the drag view away after the drop ends the drag here.
     */
    public void completeDeferredDrag(com.ant.launcher.DragListener.DragObject d) {
        // Removed only if still attached, so the drag view is never removed twice.
        if (d.dragView.getParent() == dragLayer) {
            dragLayer.removeView(d.dragView);
        }
        dragLayer.clearAnimatedView();
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        trackVelocity(ev);
        // Returns true, taking over the gesture, only once a drag is running.
        return isDragging();
    }

    /**
     * The finger's moves of the gesture, from its down on, give the velocity of a fling.
     */
    private void trackVelocity(MotionEvent ev) {
        // A new tracker at each down drops the previous gesture's moves; the old one is recycled
        // first.
        if (velocityTracker == null || ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(lastX, lastY);
                // The fling is checked before a target is chosen, and a qualifying fling goes to
                // the fling target whatever lies under the finger.
                PointF vec = getFlingToDeleteVelocity();
                // The hovered target gets its exit here because drop sends none for a fling.
                if (vec != null && lastTarget != null) {
                    dragObject.hovering = false;
                    lastTarget.onDragExit(dragObject);
                }
                drop(vec != null ? flingToDeleteTarget : findTarget(lastX, lastY), vec);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops on no target, so the source hears that the drop was not accepted.
                drop(null, null);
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
        com.ant.launcher.DragListener target = findTarget(x, y);
        // Enter and exit go out only when the target changes, with hovering false to mark a plain
        // exit.
        if (target != lastTarget) {
            dragObject.hovering = false;
            if (lastTarget != null) {
                lastTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
        }
        lastTarget = target;
        if (target != null) {
            // Move and over are sent on every event while a target is under the finger.
            target.onDragMove(dragObject, x, y, null);
            target.onDragOver(dragObject);
        }
    }

    /**
     * The velocity of a fast upward fling of an item whose source allows it to be flung away, or
     * null.
     */
    private PointF getFlingToDeleteVelocity() {
        if (flingToDeleteTarget == null || !dragObject.dragSource.supportsFlingToDelete()) {
            return null;
        }
        // Units of 1000 give pixels per second, capped at the system's maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(launcher).getScaledMaximumFlingVelocity());
        float vx = velocityTracker.getXVelocity();
        float vy = velocityTracker.getYVelocity();
        // The threshold is 1000 dp per second, so 3000 px/s at density 3. The fling must be upward
        // past it and more vertical than horizontal: vx -500 with vy -4000 qualifies, while vx
        // 3500 with vy -3000 does not.
        float threshold = launcher.getResources().getDisplayMetrics().density * 1000;
        return vy < -threshold && Math.abs(vx) < -vy ? new PointF(vx, vy) : null;
    }

    private void drop(com.ant.launcher.DragListener target, PointF flingVelocity) {
        com.ant.launcher.DragListener.DragObject d = dragObject;
        if (target != null && flingVelocity == null) {
            // The item is still over the target while it leaves it for the drop.
            d.hovering = true;
            target.onDragExit(d);
        }
        // A null target or a refusal both count as not accepted, and the source is still told.
        boolean accepted = target != null && target.acceptsDragObject(d);
        // With a fling velocity the target is the fling target, which is why the cast to
        // ButtonDropTarget holds.
        if (accepted && flingVelocity != null) {
            ((ButtonDropTarget) target).onFling(d, lastX, lastY, flingVelocity);
        } else if (accepted) {
            target.onDrop(d);
        }
        d.dragComplete = accepted;
        // The source receives the target view only on success, along with whether the drag ended
        // in a fling.
        d.dragSource.onDropCompleted(accepted ? (View) target : null, d, flingVelocity != null, accepted);
        // The LinkedHashSet merges both lists in order, so an object that is both a target and a
        // listener gets onDragEnd once.
        LinkedHashSet<Object> listeners = new LinkedHashSet<Object>(dropTargets);
        listeners.addAll(dragListeners);
        for (Object listener : listeners) {
            if (listener instanceof com.ant.launcher.DragListener) {
                ((com.ant.launcher.DragListener) listener).onDragEnd(d);
            } else {
                ((DragController.DragListener) listener).onDragEnd(d);
            }
        }
        // The drag view stays when the target deferred its cleanup or the drag layer is animating
        // it; completeDeferredDrag removes it later.
        if (!d.deferDragViewCleanupPostAnimation && dragLayer.getAnimatedView() != d.dragView) {
            dragLayer.removeView(d.dragView);
        }
        // Clearing the drag object ends the drag, so isDragging turns false and later touches are
        // not taken.
        dragObject = null;
        lastTarget = null;
    }

    private com.ant.launcher.DragListener findTarget(int x, int y) {
        // Walks from the last added target down, so later targets win where drop rects overlap;
        // hidden targets are skipped.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            com.ant.launcher.DragListener target = dropTargets.get(i);
            if (((View) target).isShown()) {
                target.getDropRect(dropRect);
                if (dropRect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Told when a drag starts and when it ends.
     */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd(com.ant.launcher.DragListener.DragObject dragObject);
    }
}
