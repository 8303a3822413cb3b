/*
 * Drop target that moves an item out of an open folder onto the desktop. It appears only for drags
 * that start in a FolderView with an ItemInfo of type 0, 1 or 5. While the drag hovers over it,
 * the open folder is hidden and stops taking drops; leaving without hovering restores both. onDrop
 * sets the item's container and hands it to the workspace, and every drag end closes any open
 * folder.
 */
package com.ant.launcher.view.workspace;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ant.launcher.DragSource;
import com.ant.launcher.DragListener.DragObject;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.view.folder.FolderView;

public class MoveDesktopDropTarget extends ButtonDropTarget {

	private static int modeFling = 0;
	private static int modeSnap = 1;

	private static float scaleOffset = 0.035f;
	private static int flingDuration = 350;
	private static int animDuration = 285;
	
	private final int dropMode = modeSnap;
	
	private TransitionDrawable hoverDrawable;
	private TransitionDrawable currentDrawable;
	private ColorStateList normalTextColor;
	
	private boolean removedFromSource = false;
	
	public MoveDesktopDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MoveDesktopDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Get the hover color
        normalTextColor = getTextColors();
        Resources r = getResources();
        hoverTintColor = r.getColor(R.color.move_target_hover_tint);
        // Must be a TransitionDrawable; onDragStart installs it as the button's left drawable on
        // every drag.
        hoverDrawable = (TransitionDrawable) r.getDrawable(R.drawable.move_target_selector);
        hoverDrawable.setCrossFadeEnabled(true);
        currentDrawable = (TransitionDrawable) getCurrentDrawable();
        
        // Clear the label in landscape unless the app keeps labels there
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
        		&& !LauncherApp.getInstance().showsLabelsInLandscape()) {
        	setText("");
        }
    }

	
	/**
	 * Only drags from a FolderView whose ItemInfo itemType is 0, 1 or 5 qualify. Other sources,
	 * other types and data that is not an ItemInfo return false.
	 */
	private boolean isAcceptableSource(DragSource source, Object info) {
		
        if (source instanceof FolderView) {
        	if(info instanceof ItemInfo) {
        		switch (((ItemInfo)info).itemType) {
        		case 0:
        		case 1:
        		case 5:
        			return true;
        		}
        	}
        }
        return false;
    }
	
	private void clearHoverTint() {
		currentDrawable.resetTransition();
        setTextColor(normalTextColor);
	}

	@Override
	public boolean acceptDrop(DragObject d) {
		// Accepts every drop; the filtering is done in onDragStart, which hides the button for
		// other drags.
		return true;
	}
	
	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
	    // The left drawable is replaced before currentDrawable is read back, so clearHoverTint
	    // resets the drawable just installed.
	    setDrawableLeft(hoverDrawable);
	    
	    currentDrawable = (TransitionDrawable) getCurrentDrawable();
		acceptsCurrentDrag = isAcceptableSource(source,info);
	    
	    clearHoverTint();
		setVisibility(!acceptsCurrentDrag ? View.GONE : View.VISIBLE);
		// The label is set again on every drag.
		setText(R.string.delete_target_movedesktop_label);
	}
	
	@Override
	public void onDragEnd(DragObject d) {
		super.onDragEnd(d);
	    acceptsCurrentDrag = false;
	    
	    // The folder closes at every drag end, whether or not the item was dropped here.
	    if (launcher.isFolderOpen()) {
	    	launcher.getOpenFolder().close(true);
        }
	}
	
	
	@Override
	public void onDragEnter(DragObject d) {
	    super.onDragEnter(d);
	    // Hiding the folder and disabling its drops keeps it from taking the item while the drag
	    // is over this target. The desktop view's dragOverMoveTarget flag records that state.
	    launcher.showOpenFolder(false);
	    launcher.getOpenFolder().setDropEnabled(false);
	    launcher.getDesktopView().dragOverMoveTarget = true;
	}
	
	   @Override
	public void onDragExit(DragObject d) {
		super.onDragExit(d);
		// Dragged away without a drop: the folder shows and takes drops again.
		if (!d.hovering) {
			launcher.showOpenFolder(true);
			launcher.getOpenFolder().setDropEnabled(true);
			launcher.getDesktopView().dragOverMoveTarget = false;
		}
	}
	
	@Override
	public void onDrop(DragObject d) {
		ItemInfo info = (ItemInfo)d.dragInfo;

		// The container is set to -100 before moveItemToDesktop receives the info.
		info.container = -100L;
		launcher.getWorkspace().moveItemToDesktop(info, d.dragView);
	}
	
	/**
	 * A fling onto this target does nothing.
	 */
	@Override
    public void onFling(DragObject dragObject, int x, int y, PointF vec) {

    }
}
