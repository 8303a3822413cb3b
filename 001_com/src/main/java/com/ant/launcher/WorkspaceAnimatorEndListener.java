/*
 * Calls onStateAnimationEnd on the workspace when the animator finishes, which for an Animator
 * also happens after a cancel.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkspaceAnimatorEndListener extends AnimatorListenerAdapter {
    final Workspace workspace;

    WorkspaceAnimatorEndListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        workspace.onStateAnimationEnd();
    }
}
