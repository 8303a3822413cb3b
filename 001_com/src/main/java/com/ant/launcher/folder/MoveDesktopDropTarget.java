/*
 * A drop-target button that appears only while a FolderView captures the drag of a ShortcutInfo of
 * item type 0, and moves a shortcut dropped on it to the desktop through the workspace.
 * onDropTargetChanged decides visibility and resets the cross-fade icon. onDragEnter highlights
 * the button and hides the workspace and folder content, and onDragExit undoes this when the drag
 * leaves unfinished. For a fling, beginDrop first asks a DragWorkspace or Folder source to defer
 * finishing the drop of a launcher shortcut, then the drag layer animates the drag view. launcher,
 * hoverColor, active, transitionDuration and dropTargetBar come from ButtonDropTarget.
 */
package com.ant.launcher.folder;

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

import com.ant.launcher.AppsCustomizePagedView;
import com.ant.launcher.ButtonDropTarget;
import com.ant.launcher.DragLayer;
import com.ant.launcher.DragObject;
import com.ant.launcher.DragWorkspace;
import com.ant.launcher.DropTarget;
import com.ant.launcher.Folder;
import com.ant.launcher.LauncherAppState;
import com.ant.launcher.R;
import com.ant.launcher.ShortcutInfo;

import java.util.Set;

/**
 * 把文件夹中的快捷方式移到桌面的投放目标
 */
public class MoveDesktopDropTarget extends ButtonDropTarget {
	
	/**
	 * Captured in onFinishInflate and restored by deactivateHighlight.
	 */
	private ColorStateList originalTextColors;
	/**
	 * Loaded in onFinishInflate and set as the start drawable on each onDropTargetChanged;
	 * activeDrawable is then read back from the view.
	 */
	private TransitionDrawable crossFadeDrawable;
	private TransitionDrawable activeDrawable;
	private static int shortDuration = 285;
	private static int longDuration = 350;
	private static float scaleFactor = 0.035f;
	private static int modeDirect = 0;
	private static int modeFling = 1;
	/**
	 * Final and equal to modeFling, so onFlingToDelete takes the fling listener and skips the
	 * drop-target-bar calls made for modeDirect.
	 */
	private final int mode = modeFling;
	/**
	 * Set by beginDrop when the dragged shortcut's intent carries CATEGORY_LAUNCHER.
	 */
	private boolean hasLauncherIntent = false;
    
	public MoveDesktopDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MoveDesktopDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onDropTargetChanged(DropTarget capturingTarget, Object dragInfo, int stateFlags) {
		boolean visible = true;
		// The visibility is applied to the parent, so the whole container shows or hides, and the
		// highlight is reset for the new drag.
		if(!canAcceptDrop(capturingTarget, dragInfo)) {
			visible = false;
		}
		
		setCompoundDrawablesRelativeWithIntrinsicBounds(crossFadeDrawable, null, null, null);
		activeDrawable = (TransitionDrawable) getCurrentDrawable();
		
		active = visible;
		deactivateHighlight();
		((ViewGroup)getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
		setText(R.string.move);
	}
	
	/**
	 * 开始图标的渐变并使用悬停时的文字颜色
	 */
	private void activateHighlight() {
		activeDrawable.startTransition(transitionDuration);
		setTextColor(hoverColor);
	}
	
	private void deactivateHighlight() {
		activeDrawable.resetTransition();
		setTextColor(originalTextColors);
	}
	
	/**
	 * 判断拖动是否来自{@link FolderView}并且拖动项目是类型为0的{@link ShortcutInfo}
	 * @param capturingTarget
	 * @param dragInfo
	 * @return whether or not the dragged item can be dropped here
	 */
	private boolean canAcceptDrop(DropTarget capturingTarget, Object dragInfo) {
		if(!(capturingTarget instanceof FolderView)) {
			return false;
		}
		
		if(!(dragInfo instanceof ShortcutInfo)) {
			return false;
		}
		
		final ShortcutInfo info = (ShortcutInfo)dragInfo;
		final int type = info.itemType;

		return type == 0;
	}
	
	/**
	 * 内部方法,判断拖动相关目标是否从Workspace中 或 者 Folder中来的
	 * @param dragObject The DragObject that is being dragged
	 * @return boolean value indicating whether or not the shortcut is intended to be dragged from
	 * the Workspace or from a Folder
	 */
	private boolean isFromWorkspaceOrFolder(DragObject dragObject) {
		return dragObject.dragSource instanceof DragWorkspace ||
				dragObject.dragSource instanceof Folder;
	}
	
	// 判断当前拖动的Item是否来源于Shortcut
	private boolean isShortcutDrag(DragObject dragObject) {
		return isFromWorkspaceOrFolder(dragObject) &&
				dragObject.dragInfo instanceof ShortcutInfo;
	}
	
	private void beginDrop(DragObject dragObject) {
		// Reset on each drop; for launcher shortcuts the source is told to defer completing its
		// drop.
		hasLauncherIntent = false;
		if(hasLauncherCategory(dragObject)) {
			if(dragObject.dragSource instanceof Folder) {
				((Folder)dragObject.dragSource).deferCompleteDrop();
			}else if(dragObject.dragSource instanceof DragWorkspace) {
				((DragWorkspace)dragObject.dragSource).deferCompleteDrop();
			}
			hasLauncherIntent = true;
		}
	}
	
	private boolean hasLauncherCategory(DragObject dragObject) {
		// Requires the moveToDesktopEnabled flag, a ShortcutInfo dragged from a DragWorkspace or
		// Folder, and an intent with a component whose categories include CATEGORY_LAUNCHER; any
		// missing piece returns false.
		if(!AppsCustomizePagedView.moveToDesktopEnabled || !isShortcutDrag(dragObject)) {
			return false;
		}
		
		ShortcutInfo info = (ShortcutInfo) dragObject.dragInfo;
		if(info.intent == null) return false;
		if(info.intent.getComponent() == null) return false;
		
		Set<String> categories = info.intent.getCategories();
		if(categories == null) return false;
		
		for(String category : categories) {
			if(category.equals(Intent.CATEGORY_LAUNCHER)) {
				return true;
			}
		}
		
		return false;
	}
	
	final void onDragStarted(DragObject dragObject) {
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		originalTextColors = getTextColors();
		
		final Resources resources = getResources();
		hoverColor = resources.getColor(R.color.uninstall_target_hover_tint_2);
		crossFadeDrawable = (TransitionDrawable) resources.getDrawable(R.drawable.button_cross_fade);
		crossFadeDrawable.setCrossFadeEnabled(true);
		activeDrawable = (TransitionDrawable) getCurrentDrawable();
		
		// On landscape screens that are not large the label is cleared, leaving only the icon.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
				!LauncherAppState.getInstance().isLargeScreen()) {
			setText("");
		}
	}
		
	private ValueAnimator.AnimatorUpdateListener createFlingListener(final DragLayer dragLayer, DragObject dragObject,
			PointF velocity, long startTime, int duration, ViewConfiguration viewConfiguration) {
		Rect from = new Rect();
		dragLayer.getViewRect(dragObject.dragView, from);
		return new FlingUpdateListener(dragLayer, velocity,
				from, startTime, scaleFactor);
	}
	
	/**
	 * 根据拖动速度计算拖动视图从当前位置移到图标位置的动画
	 */
	private ValueAnimator.AnimatorUpdateListener createDirectListener(DragLayer dragLayer, DragObject dragObject,
			PointF vel, ViewConfiguration configuration) {
		Rect to = getIconRect(dragObject.dragView.getMeasuredWidth(), dragObject.dragView.getMeasuredHeight(),
				activeDrawable.getIntrinsicWidth(), activeDrawable.getIntrinsicHeight());

		Rect from = new Rect();
		dragLayer.getViewRect(dragObject.dragView, from);
		
		// Scale the offset by how fast the user was moving
		float velocity = Math
				.min(1f, Math.abs(vel.length()) / (configuration.getScaledMaximumFlingVelocity() / 2f));

		// From.top 600, factor 0.5 and vel (100, -200) give offsetY -300, slope -2 and offsetX
		// 150, so the path passes (from.left + 150, 300); a zero vel.x gives float infinity or NaN
		// and an offsetX of 0.
		int offsetY = (int) (-from.top * velocity);
		int offsetX = (int) (offsetY / (vel.y / vel.x));
		int toY = offsetY + from.top;
		int toX = offsetX + from.left;

		DirectDropInterpolator interpolator
			= new DirectDropInterpolator(this);
		return new DirectDropUpdateListener(this, dragLayer, interpolator,
				from.left, toX, to.left, from.top, toY, to.top);
	}

	@Override
	public void onFlingToDelete(final DragObject dragObject, final int x, final int y,
			final PointF velocity) {
		// Drags from AppsCustomizePagedView also drop the highlight at once.
		boolean isAllAppsDrag = (dragObject.dragSource instanceof AppsCustomizePagedView);
		
		dragObject.dragView.setColor(0);
		dragObject.dragView.prepareForDropAnimation();
		
		if(isAllAppsDrag) {
			deactivateHighlight();
		}
		
		if(mode == modeDirect) {
			dropTargetBar.deferOnDragEnd();
			dropTargetBar.finishAnimations();
		}
		
		ViewConfiguration viewConfiguration = ViewConfiguration.get(launcher);
		final DragLayer dragLayer = launcher.getDragLayer();

		// Each fling runs for longDuration, 350 ms, timed from the startTime that
		// DropTimeInterpolator also receives.
		int duration = longDuration;
		final long startTime = AnimationUtils.currentAnimationTimeMillis();
		DropTimeInterpolator interpolator = new DropTimeInterpolator(this, startTime, duration);
		
		ValueAnimator.AnimatorUpdateListener updateCallback = null;
		
		if (mode == modeDirect) {
			updateCallback = createDirectListener(dragLayer, dragObject, velocity, viewConfiguration);
		}else if (mode == modeFling) {
			updateCallback = createFlingListener(dragLayer, dragObject,
					velocity, startTime, duration, viewConfiguration);
		}
		
		// beginDrop runs before the animation starts, with DropCompleteRunnable given to
		// animateView as its completion action.
		beginDrop(dragObject);
		
		DropCompleteRunnable onComplete = new DropCompleteRunnable(this, isAllAppsDrag, dragObject);
			
		dragLayer.animateView(
				dragObject.dragView, updateCallback, duration, interpolator, onComplete,
				0, null);
	}
	
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        // Filtering happens in onDropTargetChanged, which hides the button for drags it cannot
        // take.
        return true;
    }
    
    /**
     * 把拖动的快捷方式移动到桌面
     */
    @Override
    public void onDrop(DragObject dragObject) {
    	// The cast relies on canAcceptDrop having required a ShortcutInfo for the button to be
    	// visible; the container is set to -100 before the workspace moves the item with its drag
    	// view.
    	final ShortcutInfo info = ((ShortcutInfo) dragObject.dragInfo);
    	info.container = -100L;
    	launcher.getWorkspace().moveToDesktop(info, dragObject.dragView);
    }
    
	@Override
	public void onDragEnter(DragObject dragObject) {
		super.onDragEnter(dragObject);
		// Entering highlights the button, hides the workspace and folder content, and flags the
		// drag state as over this target.
		activateHighlight();
		launcher.setWorkspaceVisible(false);
		launcher.getFolderLayer().setContentVisible(false);
		launcher.getDragState().overMoveTarget = true;
	}
	
	/**
	 * 拖动离开{@link MoveDesktopDropTarget}时的回调
	 * @param dragObject
	 */
	@Override
	public void onDragExit(DragObject dragObject) {
		super.onDragExit(dragObject);

		// 拖动未结束时取消高亮, 否则保持悬停颜色
		if(!dragObject.dragComplete) {
			deactivateHighlight();
			// Dragged away without a drop: what onDragEnter hid shows again, and the drag is no
			// longer over this target.
			launcher.setWorkspaceVisible(true);
			launcher.getFolderLayer().setContentVisible(true);
			launcher.getDragState().overMoveTarget = false;
		}else {
			dragObject.dragView.setColor(hoverColor);
		}
	}
	
	@Override
	public void onDragEnd(DragObject dragObject) {
		super.onDragEnd(dragObject);
		// The folder's title is shown again only if the folder is still open.
		active = false;
		if(launcher.isFolderOpen()) {
			launcher.getFolderLayer().setTitleVisible(true);
		}
	}
}
