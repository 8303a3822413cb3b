/*
 * Finishes a deferred delete drop on DeleteDropTarget. When animate is false it leaves drag mode
 * and completes the drop itself. In both cases it then tells the drag controller that the deferred
 * drag is done.
 */
package com.ant.launcher.view.workspace;

import com.ant.launcher.DragListener;

class FinishDeleteRunnable implements Runnable {

    final DeleteDropTarget target;

    final boolean         animate;

    final DragListener.DragObject dragObject;

    FinishDeleteRunnable(DeleteDropTarget target, boolean animate, DragListener.DragObject dragObject){

        this.target = target;
        this.animate = animate;
        this.dragObject = dragObject;
    }

    public void run(){

        if (!animate) {
            target.launcher.exitDragMode();
            target.completeDrop(dragObject);
        }
        target.launcher.getDragController().completeDeferredDrag(dragObject);
    }
}
