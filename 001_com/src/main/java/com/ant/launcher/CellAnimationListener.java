/*
 * Listens to the animation of one cell's view. When the animation ends normally, it marks the
 * layout params as needing layout and requests a layout. On any end, it removes the params from
 * the layout's running animations.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CellAnimationListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel. Android calls onAnimationEnd after a cancel too, so this flag
     * keeps a cancelled animation from triggering a layout.
     */
    boolean cancelled = false;
    final CellLayout layout;
    final CellLayout.CellLayoutParams animState;
    final View view;

    CellAnimationListener(CellLayout layout, CellLayout.CellLayoutParams lp, View view) {
        this.layout = layout;
        animState = lp;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            animState.needsLayout = true;
            view.requestLayout();
        }
        // The removal runs for cancelled and finished animations alike.
        if (layout.runningAnimations.containsKey(animState)) {
            layout.runningAnimations.remove(animState);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
}
