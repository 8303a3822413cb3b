/*
 * Copies each frame's animated value into the workspace background alpha; the animator must
 * produce Float values, because the value is cast to Float.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;

class WorkspaceBackgroundAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    WorkspaceBackgroundAnimatorListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        workspace.setBackgroundAlpha((Float) animator.getAnimatedValue());
    }
}
