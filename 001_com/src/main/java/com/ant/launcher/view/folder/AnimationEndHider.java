/*
 * Sets the folder view's rename layout to GONE when the watched animation ends, so the layout no
 * longer takes space; the start and repeat callbacks do nothing.
 */
package com.ant.launcher.view.folder;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndHider implements Animation.AnimationListener {

    final FolderView folderView;

    AnimationEndHider(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        folderView.renameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
