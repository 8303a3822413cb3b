/*
 * Resets a CellLayout reorder-hint animation's starting point on each repeat: both initial deltas
 * go back to zero and the initial scale is re-read from the layout's current children scale.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CellLayoutRepeatListener extends AnimatorListenerAdapter {
    final CellLayout.ReorderHintAnimation state;

    CellLayoutRepeatListener(CellLayout.ReorderHintAnimation state) {
        this.state = state;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        //重复一次，相当于复位
        state.initDeltaX = 0.0f;
        state.initDeltaY = 0.0f;
        state.initScale = state.cellLayout.getChildrenScale();
    }
}
