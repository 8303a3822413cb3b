package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

/**
 * Finishes an app drop in order: complete the drop, notify the drop listener, then leave drag
 * mode.
 */
class RemoveAppRunnable implements Runnable {

    final DeleteDropTarget   target;

    final DragListener.DragObject info;

    RemoveAppRunnable(DeleteDropTarget target, DragListener.DragObject info){

        this.target = target;
        this.info = info;
    }

    public void run(){

        target.completeDrop(info);
        target.launcher.getDragController().completeDeferredDrag(info);
        target.launcher.exitDragMode();
    }
}
