/*
 * Hosts the drop-target buttons that appear during a drag. It animates the bar in when a drag
 * starts and back out when it ends. onFinishInflate finds the three buttons and builds the entry
 * animator. setup must come after inflation: it registers the bar and the buttons with the
 * DragController and builds the transition animator. The DragController then drives onDragStart
 * and onDragEnd, which also switch the activity between fullscreen and layout-fullscreen and hide
 * or show the desktop title bar. A target can call skipNextHide to keep the next drag end from
 * reversing the entry animation.
 */
package com.ant.launcher.view.workspace;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.ant.launcher.AnimationHelper;
import com.ant.launcher.DragController;
import com.ant.launcher.DragController.DragListener;
import com.ant.launcher.DragSource;
import com.ant.launcher.DragListener.DragObject;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.util.DisplayUtil;

public class DropTargetBar extends LinearLayout implements DragListener {
	private ButtonDropTarget mInfoDropTarget;
	private ButtonDropTarget mDeleteDropTarget;
	private ButtonDropTarget mMoveDesktopDropTarget;
	
	private static final AccelerateInterpolator fadeInterpolator = new AccelerateInterpolator();
	private ObjectAnimator mEntryAnimator;
	private ObjectAnimator mTransitionAnimator;
	private int mTranslationDistance;
	/**
	 * Read from a boolean resource in onFinishInflate; it picks whether setup builds a slide-up or
	 * a fade-out transition animator.
	 */
	private boolean mTransitionIn;
	/**
	 * Set by skipNextHide and consumed by the very next onDragEnd, which then leaves the entry
	 * animation alone for that one drag.
	 */
	private boolean mSkipNextHide = false;
	
	/**
	 * Only ever set true, in setup; the drag callbacks start or reverse the transition animator
	 * only while it is still false.
	 */
	private boolean transitionReady;

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Expanded means full screen with the desktop title bar hidden; collapsed returns to
     * layout-fullscreen with the title bar shown.
     */
    public void setExpanded(boolean expanded) {
    	Launcher l = (Launcher) getContext();
    	if(expanded) {
    		l.setSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
    		l.getDesktopView().setTitleBarVisible(false);
    	} else {
    		l.setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    		l.getDesktopView().setTitleBarVisible(true);
    	}
    }
    
    /**
     * Uses the buttons found in onFinishInflate, so it must run after inflation or the listener
     * and drop-target registrations get null views.
     */
    public void setup(Launcher l,DragController dragController) {
    	dragController.addDragListener(this);
    	//target add listener
    	dragController.addDragListener(mInfoDropTarget);
    	dragController.addDragListener(mDeleteDropTarget);
    	dragController.addDragListener(mMoveDesktopDropTarget);
    	
    	dragController.addDropTarget(mInfoDropTarget);
    	dragController.addDropTarget(mDeleteDropTarget);
    	dragController.addDropTarget(mMoveDesktopDropTarget);
    	
    	mInfoDropTarget.setLauncher(l);
    	mDeleteDropTarget.setLauncher(l);
    	mMoveDesktopDropTarget.setLauncher(l);
    	
    	// Slides the bar up by mTranslationDistance, or otherwise fades it from opaque to clear.
    	// This animator is not given setupAnimator's interpolator, duration or listener.
    	if(mTransitionIn) {
    		mTransitionAnimator = AnimationHelper.createObjectAnimator(this, "translationY",
                    new float[] {0.0f, -mTranslationDistance});
    	} else {
    		mTransitionAnimator = AnimationHelper.createObjectAnimator(this, "alpha",
                    new float[] {1.0f, 0.0f});
    	}
    	
        transitionReady = true;
    }
    
	private void enableHardwareLayer(View v) {
		v.setLayerType(View.LAYER_TYPE_HARDWARE,null);
	}
	
	
	/**
	 * Gives the animator a 200 ms accelerating curve and a listener that receives both the bar and
	 * the target view.
	 */
	private void setupAnimator(ObjectAnimator anim, View target) {
	        anim.setInterpolator(fadeInterpolator);
	        anim.setDuration(200L);
	        anim.addListener(new HardwareLayerResetListener(this,target));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        mInfoDropTarget = (ButtonDropTarget) findViewById(R.id.info_target_text);
        mDeleteDropTarget = (ButtonDropTarget) findViewById(R.id.delete_target_text);
        mMoveDesktopDropTarget = (ButtonDropTarget) findViewById(R.id.movedesktop_target_text);
        
        mInfoDropTarget.setDropTargetBar(this);
        mDeleteDropTarget.setDropTargetBar(this);
        mMoveDesktopDropTarget.setDropTargetBar(this);

        mTransitionIn = getResources().getBoolean(R.bool.config_useDropTargetDownTransition);
        // 50 dp in pixels, e.g. 100 px at density 2; the entry animator starts the bar this far
        // above its resting position.
        mTranslationDistance = DisplayUtil.dipToPx(getContext(), 50.0f);
        mEntryAnimator = AnimationHelper.createObjectAnimator(this, 
        new PropertyValuesHolder[] {
        PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
        PropertyValuesHolder.ofFloat("translationY", -mTranslationDistance, 0.0f)
       });
       // The bar stays invisible until the first onDragStart runs the entry animator.
       setAlpha(0.0f);
       setupAnimator(mEntryAnimator, this);
	}
	
	/**
	 * Plays both animators backward at once; drop targets use it to hide the bar before the drag
	 * ends, usually together with skipNextHide.
	 */
	public void reverseAnimations() {
		enableHardwareLayer(this);
        mEntryAnimator.reverse();
        mTransitionAnimator.reverse();
	}
	
	/**
	 * Fixed values; they are not read from the animators, though the entry animator also runs for
	 * 200 ms.
	 */
	public int getTransitionInDuration() {
        return 200;
    }

    public int getTransitionOutDuration() {
        return 175;
    }
	
	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		enableHardwareLayer(this);
        mEntryAnimator.start();
        if (!transitionReady) {
        	enableHardwareLayer(this);
            mTransitionAnimator.start();
        }
        // Fullscreen is switched on for every drag, whether or not any button accepts it.
        setExpanded(true);
	}

	public void skipNextHide() {
		mSkipNextHide = true;
	}
	@Override
	public void onDragEnd(DragObject d) {
		// With the flag set, this drag end skips the reverse animation but clears the flag, so the
		// following drag hides normally again.
		if (!mSkipNextHide) {
			enableHardwareLayer(this);
            mEntryAnimator.reverse();
            if (!transitionReady) {
            	enableHardwareLayer(this);
                mTransitionAnimator.reverse();
            }
       } else {
            // Do nothing this round
            mSkipNextHide = false;
        }
        // Runs on every drag end, including skipped ones, so the title bar always comes back.
        setExpanded(false);
	}

}
