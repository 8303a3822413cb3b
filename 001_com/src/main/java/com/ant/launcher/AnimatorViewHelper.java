/*
 * Registers itself on the given animator when constructed, so every frame of that animator
 * invalidates the one view it holds.
 */
package com.ant.launcher;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Ties an animator to the view it animates: each frame redraws the view, so a view drawn from a
 * layer shows the new values.
 */
class AnimatorViewHelper implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    AnimatorViewHelper(ObjectAnimator animator, View view) {
        this.view = view;
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
