/*
 * Drop target that hides a widget from the workspace. It shows only while a removable widget is
 * being dragged, and tints itself while the drag hovers over it. On a drop or a fling it animates
 * the drag view away and runs a runnable when the animation ends. Both paths call removeFromSource
 * before animating. onDrop shrinks the view onto the icon rectangle through animateDrop. onFling
 * builds an update listener chosen by mode and hands it, with a finishing runnable, to the
 * DragLayer animation. deleteWidget removes the widget's row through LauncherModel and records its
 * class through AntWidgetDao.
 */
package com.ant.launcher.view.workspace;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ant.launcher.DragLayer;
import com.ant.launcher.DragSource;
import com.ant.launcher.DragView;
import com.ant.launcher.DragListener.DragObject;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.Workspace;
import com.ant.launcher.data.AntWidgetDao;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.allapps.AppsCustomizePagedView;
import com.ant.launcher.view.folder.FolderView;

import java.util.Set;

public class HideWidgetDropTarget extends ButtonDropTarget {

	/**
	 * Selectors for onFling's update listener. modeFling builds it from fling offsets and the icon
	 * rectangle; modeSnap uses FlingUpdateListener, which drifts and fades the view by its own
	 * decaying velocity.
	 */
	private static int modeFling = 0;
	private static int modeSnap = 1;

	/**
	 * Per-density decay step for FlingUpdateListener; at density 2 each frame keeps 1 - 2 × 0.035
	 * = 0.93 of the velocity.
	 */
	private static float scaleOffset = 0.035f;
	/**
	 * flingDuration is used by onFling and animDuration by animateDrop, both in milliseconds.
	 */
	private static int flingDuration = 350;
	private static int animDuration = 285;
	
	// Never assigned, so it stays at modeFling
	private int mode;
	
	private TransitionDrawable hoverDrawable;
	private TransitionDrawable currentDrawable;
	private ColorStateList normalTextColor;
	
	/**
	 * Reset, then set, by removeFromSource; it is true only when the drag was a launcher shortcut
	 * whose source began an uninstall wait.
	 */
	private boolean removedFromSource = false;

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Get the hover color
        normalTextColor = getTextColors();
        Resources r = getResources();
        hoverTintColor = r.getColor(R.color.delete_target_hover_tint);
        // The resource must be a TransitionDrawable or the cast throws; cross-fading fades the
        // first layer out while the second fades in.
        hoverDrawable = (TransitionDrawable) r.getDrawable(R.drawable.uninstall_target_selector);
        hoverDrawable.setCrossFadeEnabled(true);
        
        // currentDrawable, the button's own drawable, is the one showHoverTint and clearHoverTint
        // transition, so it too must be a TransitionDrawable.
        currentDrawable = (TransitionDrawable) getCurrentDrawable();
        
        // Clear the label in landscape unless the app keeps labels there
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
        		&& !LauncherApp.getInstance().showsLabelsInLandscape()) {
        	setText("");
        }
    }
	
	private boolean isFromWorkspaceOrFolder(DragObject d) {
        return d.dragSource instanceof Workspace || d.dragSource instanceof FolderView;
    }
	
	/**
	 * True only for a ShortcutInfo dragged out of the Workspace or a FolderView;
	 * isLauncherShortcut builds on it.
	 */
	private boolean isShortcutFromWorkspaceOrFolder(DragObject d) {
		return isFromWorkspaceOrFolder(d) && (d.dragInfo instanceof ShortcutInfo);
	}
	
	/**
	 * Runs the drawable transition over transitionDuration and switches the label to
	 * hoverTintColor. clearHoverTint undoes both, restoring the colours saved in onFinishInflate.
	 */
	private void showHoverTint() {
		currentDrawable.startTransition(transitionDuration);
        setTextColor(hoverTintColor);
	}
	
	private void clearHoverTint() {
		currentDrawable.resetTransition();
        setTextColor(normalTextColor);
	}

	@Override
	public boolean acceptDrop(DragObject d) {
		// Uses the same test that onDragStart applies to decide visibility.
		return isRemovableWidget(d.dragInfo);
	}
	
	
	/**
	 * Removable means an AntWidgetInfo whose itemType is 5 and whose className is not the calendar
	 * view. Anything else, including null info, returns false.
	 */
	public static boolean isRemovableWidget(Object info) {
		if (info instanceof AntWidgetInfo) {
			AntWidgetInfo widgetInfo = (AntWidgetInfo) info;
	        if (widgetInfo.itemType == 5) {
	        	
	        	if(!widgetInfo.className.equals("com.ant.launcher.view.widget.CalendarView")) {
	        		return true;
	        	}
	        }
	     }
	    return false;
	}
	
	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		// The tint is cleared first so a hover from an earlier drag does not linger. Then the
		// parent container, not just this button, is hidden for items that are not removable
		// widgets.
		acceptsCurrentDrag = isRemovableWidget(info);
	    clearHoverTint();

		((ViewGroup) getParent()).setVisibility(!acceptsCurrentDrag ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onDragEnd(DragObject d) {
		super.onDragEnd(d);
	    // Reset so the next drag starts unaccepted until its onDragStart checks again.
	    acceptsCurrentDrag = false;
	}
	
	@Override
	   public void onDragEnter(DragObject d) {
	       super.onDragEnter(d);
	       showHoverTint();
	   }
	    
	@Override
	public void onDragExit(DragObject d) {
		super.onDragExit(d);
		// While d.hovering is still true, the drag view itself is tinted with the hover colour
		// instead of the button losing its tint.
		if (!d.hovering) {
            clearHoverTint();
        } else {
        	d.dragView.setColor(hoverTintColor);
        }
	}
	
	
	@Override
	public void onDrop(DragObject d) {
		// A drop always uses the shrink-to-icon animation of animateDrop, whatever mode is.
		animateDrop(d);
	}
	
	@Override
	public void onFling(DragObject d, int x, int y, PointF vec) {
		boolean isAllAppsWidget = d.dragSource instanceof AppsCustomizePagedView;
		
		// Colour 0 clears the hover tint that onDragExit may have put on the drag view.
		d.dragView.setColor(0);
		d.dragView.updateInitialScale();
		// For a drag from the all-apps view, the button's own tint is cleared here too.
		if (isAllAppsWidget) {
            clearHoverTint();
        }

        // In fling mode the bar is hidden now by reversing its animations. skipNextHide stops the
        // coming onDragEnd from reversing the entry animation a second time.
        if (mode == modeFling) {
        	dropTargetBar.skipNextHide();
        	
            dropTargetBar.reverseAnimations();
        }
        

        ViewConfiguration config = ViewConfiguration.get(launcher);
        DragLayer dragLayer = launcher.getDragLayer();
        int duration = flingDuration;
        // One start time is shared by the delay interpolator and, in snap mode, by
        // FlingUpdateListener, so both measure from the same moment.
        long startTime = AnimationUtils.currentAnimationTimeMillis();

        HideDelayInterpolator delayInterpolator = new HideDelayInterpolator(this, startTime, duration);
        ValueAnimator.AnimatorUpdateListener updateCb = null;
        // For any mode other than these two, updateCb stays null.
        if (mode == modeFling) {
        	updateCb = createFlingListener(dragLayer, d, vec, config);
        } else if (mode == modeSnap) {
        	updateCb = createSnapListener(dragLayer, d, vec, startTime, duration, config);
        }

        // The source starts its uninstall wait before the animation, not when the animation ends.
        removeFromSource(d);
       
        FinishHideRunnable finishRunnable = new FinishHideRunnable(this, isAllAppsWidget, d);
        // The animation runs for flingDuration under the delay interpolator; the finishing
        // runnable gets the all-apps flag computed above.
        dragLayer.animateViewWithUpdateListener(d.dragView, updateCb, duration, delayInterpolator, finishRunnable, 0, null);
	}

	 /**
	  * Computes a target point along the fling direction and collects the start point, that target
	  * and the icon's top-left for HideAnimatorUpdate, using HideEaseInterpolator as the curve.
	  */
	 private ValueAnimator.AnimatorUpdateListener createFlingListener(DragLayer dragLayer,
	            final DragObject dragObject, final PointF vel, ViewConfiguration config) {
		 	final Rect to = getIconRect(dragObject.dragView.getMeasuredWidth(),
	                dragObject.dragView.getMeasuredHeight(), 
	                currentDrawable.getIntrinsicWidth(), 
	                currentDrawable.getIntrinsicHeight());
	        final Rect from = new Rect();
	        dragLayer.getViewRectRelativeToSelf(dragObject.dragView, from);
	        
	        // Distance moved upwards, scaled by the fling speed
	        int offsetY = (int) (Math.min(1.0f, Math.abs(vel.length())
	        		/ (config.getScaledMaximumFlingVelocity() / 2.0f)) * -from.top);
	        // offsetX keeps the fling direction by dividing offsetY by the slope vel.y / vel.x.
	        // Example: from.top 400, velocity (-600, -800) of length 1000 and a maximum fling
	        // velocity of 8000 give min(1, 1000 / 4000) = 0.25. That makes offsetY -100, slope
	        // 1.33 and offsetX -75, so the view heads for (from.left - 75, 300). With vel.x 0 the
	        // slope is infinite and offsetX is 0.
	        int offsetX = (int) (offsetY / (vel.y / vel.x));
	        float toY = offsetY + from.top;
	        float toX = from.left + offsetX;
	        float fromX = from.left;
	        float fromY = from.top;
	        // The icon position comes from getIconRect, sized from the drag view and the button
	        // drawable's intrinsic size.
	        float iconX = to.left;
	        float iconY = to.top;

	        HideEaseInterpolator flingInterpolator = new HideEaseInterpolator(this);
	        return new HideAnimatorUpdate(this, dragLayer, flingInterpolator,
	        		fromX, toX, iconX, fromY, toY, iconY);
	    }

	    private ValueAnimator.AnimatorUpdateListener createSnapListener(DragLayer dragLayer,
	            final DragObject d, final PointF vec, final long startTime, final int duration,
	            ViewConfiguration config) {
	        final Rect from = new Rect();
	        dragLayer.getViewRectRelativeToSelf(d.dragView, from);
	        // FlingUpdateListener changes both from and vec in place as frames pass, so both
	        // objects belong to this one animation.
	        return new FlingUpdateListener(dragLayer, vec, from, startTime, scaleOffset);
	    }

	    /**
	     * Moves and scales the drag view from its current rectangle onto the button's icon
	     * rectangle over animDuration, then runs RemoveWidgetRunnable.
	     */
	    private void animateDrop(DragObject d) {
	    	DragLayer dragLayer = launcher.getDragLayer();
	        final Rect from = new Rect();
	        dragLayer.getViewRectRelativeToSelf(d.dragView, from);

	        Rect to = getIconRect(d.dragView.getMeasuredWidth(), d.dragView.getMeasuredHeight(),
	                currentDrawable.getIntrinsicWidth(), 
	                currentDrawable.getIntrinsicHeight());
	        // The scale is the ratio of icon width to drag-view width, e.g. 48 / 192 = 0.25.
	        float scale = (float) to.width() / from.width();
	        
	        // skipNextHide keeps the bar's entry animation from being reversed at the coming drag
	        // end. removeFromSource runs before the animation starts.
	        dropTargetBar.skipNextHide();
	        removeFromSource(d);
	        
	        
	        Runnable onAnimationEndRunnable = new RemoveWidgetRunnable(this, d);

	        // Motion uses a decelerating curve of factor 2; the second interpolator is linear.
	        dragLayer.animateView(d.dragView, from, to, scale, 1f, 1f, 0.1f, 0.1f,
	                animDuration, new DecelerateInterpolator(2),
	                new LinearInterpolator(),onAnimationEndRunnable, 0, null);
	    }

		/**
		 * Only launcher shortcuts make the Folder or Workspace source wait for an uninstall.
		 * Widgets fail isLauncherShortcut because it requires a ShortcutInfo, so removedFromSource
		 * stays false for them.
		 */
		void removeFromSource(DragObject d) {
			removedFromSource = false;
	        if (isLauncherShortcut(d)) {
	        	if (d.dragSource instanceof FolderView) {
	        		FolderView fv = (FolderView) d.dragSource;
	                fv.beginUninstallWait();
	            } else if (d.dragSource instanceof Workspace) {
	            	Workspace workspace = (Workspace) d.dragSource;
	                workspace.startUninstallWait();
	            }
	            removedFromSource = true;
	        }
	    }

	    /**
	     * Removes the dragged widget through the launcher model; the widget picker offers it again.
	     */
	    final void deleteWidget(DragObject d) {
            // Any dragInfo that is not an AntWidgetInfo is ignored.
            if (d.dragInfo instanceof AntWidgetInfo) {
                AntWidgetInfo widgetInfo = (AntWidgetInfo) d.dragInfo;
                 LauncherModel.deleteItemFromDatabase(launcher, widgetInfo);
                // Records the value 0 for this widget's className through AntWidgetDao, after the
                // item is deleted from the database.
                new AntWidgetDao().setWidgetEnabled(launcher, widgetInfo.className, 0);
            }
	    }
	    
	    /**
	     * All of these must hold: the removal flag is on, the item is a ShortcutInfo from the
	     * Workspace or a FolderView, its intent and component are set, and its categories include
	     * CATEGORY_LAUNCHER.
	     */
	    boolean isLauncherShortcut(DragObject d) {
	        if (AppsCustomizePagedView.shortcutRemovalEnabled && isShortcutFromWorkspaceOrFolder(d)) {
	        	ShortcutInfo shortcutInfo = (ShortcutInfo) d.dragInfo;
	            if (shortcutInfo.intent != null && shortcutInfo.intent.getComponent() != null) {
	                Set<String> categories = shortcutInfo.intent.getCategories();
	                // A null category set, like a missing intent or component, yields false.
	                if (categories != null) {
	                    for (String category : categories) {
	                        if (category.equals(Intent.CATEGORY_LAUNCHER)) {
	                            return true;
	                        }
	                    }
	                }
	                return false;
	            }
	        }
	        return false;
	    }
	
	// Animation for snapping widget
    private static class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    	private final TimeInterpolator interpolator = new DecelerateInterpolator(0.75f);
        /**
         * Multiplied into the velocity after every frame; set once in the constructor from screen
         * density.
         */
        private float decayFactor;
        private DragLayer layer;
        private PointF velocity;
        private Rect rect;
        private long startTime;
        private boolean initialized;

        /**
         * The caller's PointF and Rect are stored, not copied, and are changed in place on every
         * frame.
         */
        public FlingUpdateListener(DragLayer l, PointF vel, Rect r,
                long t, float scaleOffset) {
            layer = l;
            velocity = vel;
            rect = r;
            startTime = t;

            decayFactor = 1.0f - (l.getResources().getDisplayMetrics().density * scaleOffset);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            DragView dragView = (DragView) layer.getAnimatedView();
            float interpolatedVal =
                ((Float) animation.getAnimatedValue()).floatValue();
            long currentTime = AnimationUtils.currentAnimationTimeMillis();

            // On the first frame the rect is shifted by half the growth of the scaled view. For
            // example, scale 1.1 on a 200 px wide view moves it 10 px.
            if (!initialized) {
                initialized = true;
                float scale = dragView.getScaleX();
                float xOffset = ((scale - 1f) * dragView.getMeasuredWidth()) / 2;
                float yOffset = ((scale - 1f) * dragView.getMeasuredHeight()) / 2;
                rect.left += xOffset;
                rect.top += yOffset;
            }
            // Moves by velocity times the seconds since the previous frame, e.g. 1000 px/s over 16
            // ms adds 16 px.
            rect.left += velocity.x * (currentTime - startTime) / 1000;
            rect.top += velocity.y * (currentTime - startTime) / 1000;

            dragView.setTranslationX(rect.left);
            dragView.setTranslationY(rect.top);
            // Alpha falls from 1 to 0 as the animated value goes from 0 to 1, faster at first
            // because of the decelerating curve.
            dragView.setAlpha(1.0f-interpolator.getInterpolation(interpolatedVal));
            velocity.x *= decayFactor;
            velocity.y *= decayFactor;
            // Storing this frame's time means the next step integrates only the new interval.
            startTime = currentTime;
        }
    }

	public HideWidgetDropTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passes the context and no attrs to the superclass.
	 */
	protected HideWidgetDropTarget(Context context) {
		super(context, null);
	}
	
}
