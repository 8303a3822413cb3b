/*
 * Contract for views that items are dragged from, telling them how a drag ended, including by a
 * fling to delete.
 */
package com.ant.launcher;

import android.view.View;

/**
 * A view that items can be dragged out of.
 */
public interface DragSource {
    boolean supportsFlingToDelete();

    void onFlingToDeleteCompleted();

    /**
     * Called once the drag ended; target is the view it ended over, or null.
     */
    void onDropCompleted(View target, DragListener.DragObject dragObject, boolean isFlingToDelete, boolean success);
}
