/*
 * Finishes an app-removal drop: it completes the drop on DeleteDropTarget, then releases the
 * deferred drag, and only after that exits drag mode, the reverse of FinishDeleteRunnable's
 * non-animated order.
 */
package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

class RemoveAppRunnable implements Runnable {

    final DeleteDropTarget   target;

    final DragListener.DragObject dragObject;

    RemoveAppRunnable(DeleteDropTarget target, DragListener.DragObject dragObject){

        this.target = target;
        this.dragObject = dragObject;
    }

    public void run(){

        target.completeDrop(dragObject);
        target.launcher.getDragController().completeDeferredDrag(dragObject);
        target.launcher.exitDragMode();
    }
}
