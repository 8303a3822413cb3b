package com.ant.launcher.view.folder;

import android.view.View;

import com.ant.launcher.DragListener;

/**
 * Holds a deferred drop. run() replays onDrop with the captured arguments, then clears pendingDrop
 * so the folder no longer holds this drop as pending.
 */
class PostAnimationRunnable implements Runnable {

    final FolderView folderView;
    final View target;
    final DragListener.DragObject callback;
    final boolean animate;
    final boolean withAlpha;

    PostAnimationRunnable(FolderView folderView, View target, DragListener.DragObject callback,
                          boolean animate, boolean withAlpha) {
        this.folderView = folderView;
        this.target = target;
        this.callback = callback;
        this.animate = animate;
        this.withAlpha = withAlpha;
    }

    @Override
    public void run() {
        folderView.onDropCompleted(target, callback, animate, withAlpha);
        folderView.pendingDrop = null;
    }
}
