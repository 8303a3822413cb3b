/*
 * Handles items dropped or flung on the delete target in three stages. onDragStart decides from
 * the source and the item whether the bar is shown. onDrop or onFling then removes the item from
 * its source and animates the drag view onto the icon, and the drop is finished by completeDrop.
 * At each stage, launcher widgets that isRemovableWidget matches take the HideWidgetDropTarget
 * path instead. completeDrop either starts the uninstall, setting uninstallPending and passing
 * UpdateWorkspaceRunnable along, or deletes the item from the database and frees a system widget's
 * id on a DeleteWidgetThread.
 */
package com.ant.launcher.view.workspace;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ant.launcher.DragLayer;
import com.ant.launcher.DragListener.DragObject;
import com.ant.launcher.DragSource;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.Workspace;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.LauncherAppWidgetInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.folder.FolderView;

/**
 * The drop-target bar's delete target. It takes a shortcut or a system widget off the home screen
 * or out of a folder, starts the system's uninstall for an app, whose icon waits until the
 * uninstall screen closes, and hides the launcher's own widgets as its HideWidgetDropTarget part
 * does.
 */
public class DeleteDropTarget extends HideWidgetDropTarget {
    /**
     * The flight time of a fling in milliseconds; it also turns the fling velocity into
     * control-point distances in onFling.
     */
    private static final int FLING_DURATION = 350;
    /**
     * The shrink time of a plain drop, in milliseconds.
     */
    private static final int DROP_DURATION = 285;

    /**
     * Set to true in completeDrop when the uninstall screen is started for an app's icon.
     */
    boolean uninstallPending;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean isDeletable(DragSource source, Object info) {
        // Only shortcuts and system widgets qualify, and only when dragged from the home screen or
        // a folder; the same item dragged from anywhere else is refused.
        return (source instanceof Workspace || source instanceof FolderView)
                && (info instanceof ShortcutInfo || info instanceof LauncherAppWidgetInfo);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Uses the same test as at drag start, so acceptsDragObject agrees with the bar being
        // shown.
        return isRemovableWidget(d.dragInfo) || isDeletable(d.dragSource, d.dragInfo);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        super.onDragStart(source, info, dragAction);
        // For a drag that nothing here can take, the parent bar is hidden, so the target is never
        // offered.
        acceptsCurrentDrag = isRemovableWidget(info) || isDeletable(source, info);
        ((ViewGroup) getParent()).setVisibility(acceptsCurrentDrag ? VISIBLE : GONE);
    }

    /**
     * The item shrinks onto the target's icon; the drop then ends in RemoveAppRunnable.
     */
    @Override
    public void onDrop(DragObject d) {
        // Launcher widgets take the superclass's hide path and skip the animation below.
        if (isRemovableWidget(d.dragInfo)) {
            super.onDrop(d);
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        Rect from = new Rect();
        dragLayer.getViewRectRelativeToSelf(d.dragView, from);
        Drawable icon = getCurrentDrawable();
        Rect to = getIconRect(d.dragView.getMeasuredWidth(), d.dragView.getMeasuredHeight(),
                icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The shrink factor from the source width to the icon width; Math.max(1, …) prevents
        // division by zero for an unmeasured view. For example, 40 over 160 gives 0.25.
        float scale = (float) to.width() / Math.max(1, from.width());
        dropTargetBar.skipNextHide();
        // removeFromSource runs before the animation starts, not in its end runnable.
        removeFromSource(d);
        // DecelerateInterpolator(2) slows the motion more sharply near the end than the default
        // factor of 1 would.
        dragLayer.animateView(d.dragView, from, to, scale, 1f, 1f, 0.1f, 0.1f, DROP_DURATION,
                new DecelerateInterpolator(2), new LinearInterpolator(), new RemoveAppRunnable(this, d), 0, null);
    }

    /**
     * A flung item flies up along a curve onto the target's icon; the drop then ends in
     * FinishDeleteRunnable.
     */
    @Override
    public void onFling(DragObject d, int x, int y, PointF vec) {
        if (isRemovableWidget(d.dragInfo)) {
            super.onFling(d, x, y, vec);
            return;
        }
        d.dragView.setColor(0);
        d.dragView.updateInitialScale();
        dropTargetBar.skipNextHide();
        dropTargetBar.reverseAnimations();
        DragLayer dragLayer = launcher.getDragLayer();
        // Read once here and handed to DeleteDelayInterpolator together with the same
        // FLING_DURATION.
        long startTime = AnimationUtils.currentAnimationTimeMillis();
        Rect from = new Rect();
        dragLayer.getViewRectRelativeToSelf(d.dragView, from);
        Drawable icon = getCurrentDrawable();
        Rect to = getIconRect(d.dragView.getMeasuredWidth(), d.dragView.getMeasuredHeight(),
                icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The curve bends through a point above the item, as high as the fling was fast.
        float controlY = from.top + Math.min(0f, vec.y) * FLING_DURATION / 1000f;
        // x runs from from.left through a control point half the fling's x travel beyond it, to
        // to.left. y runs from from.top through controlY to to.top. For example, vec (800, -2000)
        // puts the x control point 140 right of the start and controlY 700 above it. A downward
        // fling leaves controlY equal to from.top.
        DeleteAnimatorUpdate update = new DeleteAnimatorUpdate(this, dragLayer, new DeleteEaseInterpolator(this),
                from.left, from.left + vec.x * FLING_DURATION / 2000f, to.left, from.top, controlY, to.top);
        removeFromSource(d);
        dragLayer.animateViewWithUpdateListener(d.dragView, update, FLING_DURATION,
                new DeleteDelayInterpolator(this, startTime, FLING_DURATION), new FinishDeleteRunnable(this, false, d),
                0, null);
    }

    /**
     * Ends a drop: an app's icon waits for the system's uninstall screen, and any other item
     * leaves launcher.db, a system widget with its widget id.
     */
    void completeDrop(DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        // The database record is not touched on this branch; UpdateWorkspaceRunnable gets the
        // component and the drag source to act on afterwards.
        if (isLauncherShortcut(d)) {
            uninstallPending = true;
            ComponentName component = ((ShortcutInfo) item).intent.getComponent();
            launcher.startApplicationUninstallActivity(component,
                    new UpdateWorkspaceRunnable(this, component, d.dragSource));
        } else {
            // Any other item's row is deleted right away.
            LauncherModel.deleteItemFromDatabase(launcher, item);
            if (item instanceof LauncherAppWidgetInfo) {
                // The widget id is released on its own thread, which is started here and not
                // joined.
                new DeleteWidgetThread(this, "deleteAppWidgetId", launcher.getAppWidgetHost(),
                        (LauncherAppWidgetInfo) item).start();
            }
        }
    }
}
