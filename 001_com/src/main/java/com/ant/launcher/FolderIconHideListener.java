/*
 * Sets the folder icon's animating flag while an animation runs. At the end it clears the flag,
 * then runs the optional end action.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FolderIconHideListener extends AnimatorListenerAdapter {

    final FolderIcon folderIcon;
    final Runnable endAction;

    FolderIconHideListener(FolderIcon folderIcon, Runnable animationEndAction) {
        this.folderIcon = folderIcon;
        endAction = animationEndAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        folderIcon.animating = true;
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the flag is cleared and the action runs
     * in that case too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        folderIcon.animating = false;
        if (endAction != null) {
            endAction.run();
        }
    }
}
