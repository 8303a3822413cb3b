/*
 * Drop target for showing an app's info page. It appears only for drags that start in the all-apps
 * view, and it tints itself while hovered. acceptDrop opens the info screen for the dragged item's
 * component as a side effect, then refuses the drop, so the item is not taken here. The drag
 * callbacks reset, start and clear the drawable transition and text colour.
 */
package com.ant.launcher.view.workspace;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ant.launcher.DragSource;
import com.ant.launcher.DragListener.DragObject;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;
import com.ant.launcher.domain.PendingAddItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.allapps.AppsCustomizePagedView;

public class InfoDropTarget extends ButtonDropTarget {

	private ColorStateList normalTextColor;
    private TransitionDrawable hoverDrawable;

	public InfoDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		normalTextColor = getTextColors();
        Resources r = getResources();
        hoverTintColor = r.getColor(R.color.info_target_hover_tint);
        // The hover effect is the button's own drawable, which must be a TransitionDrawable or the
        // cast throws.
        hoverDrawable = (TransitionDrawable) getCurrentDrawable();
        if (hoverDrawable != null) {
            hoverDrawable.setCrossFadeEnabled(true);
        }
        
        // Clear the label in landscape unless the app keeps labels there
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
        		&& !LauncherApp.getInstance().showsLabelsInLandscape()) {
        	setText("");
        }
	}

	private boolean isFromAppsCustomize(DragSource source) {
        return source instanceof AppsCustomizePagedView;
    }
    
   @Override
    public boolean acceptDrop(DragObject d) {
	      // The component comes from a ShortcutInfo's intent or from a PendingAddItemInfo. For any
	      // other info cn stays null and nothing opens.
	      ComponentName cn = null;
	      if (d.dragInfo instanceof ShortcutInfo) {
	          cn = ((ShortcutInfo) d.dragInfo).intent.getComponent();
	      } else if (d.dragInfo instanceof ShortcutInfo) {
	          cn = ((ShortcutInfo) d.dragInfo).intent.getComponent();
	      } else if (d.dragInfo instanceof PendingAddItemInfo) {
	          cn = ((PendingAddItemInfo) d.dragInfo).componentName;
	      }
	      if (cn != null) {
	          launcher.showAppInfo(cn);
	      }
	      // After the info page is opened, the drop is refused and dropHandled is left false, so
	      // the drag ends unhandled.
	      d.dropHandled = false;
	      return false;
    }
    
    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
            // Visibility depends only on where the drag started, not on what is being dragged.
            acceptsCurrentDrag = isFromAppsCustomize(source);
            hoverDrawable.resetTransition();
            setTextColor(normalTextColor);
            setVisibility(!acceptsCurrentDrag ? View.GONE : View.VISIBLE);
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
            hoverDrawable.startTransition(transitionDuration);
            setTextColor(hoverTintColor);
    }

    @Override
    public void onDragExit(DragObject d) {
            super.onDragExit(d);
            // While d.hovering is still true, the tint is kept.
            if (!d.hovering) {
                hoverDrawable.resetTransition();
                setTextColor(normalTextColor);
            }
    }
}
