/*
 * Contract between the drag machinery and drop targets, plus the DragObject record that carries
 * one drag's item, drag view, source and touch position to every callback.
 */
package com.ant.launcher;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A view that dragged items can be dropped on. onDragEnter tells that the item came over it, then
 * the view gets onDragOver while it moves there; onDrop takes the item when it is dropped there and
 * accepted, onDragExit tells that the item left, and every listener gets onDragEnd when the drag
 * ends.
 */
public interface DragListener {
    boolean isInFolderMode();

    void onDragEnter(DragObject dragObject);

    void onDrop(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onDragEnd(DragObject dragObject);

    void onDragMove(DragObject dragObject, int x, int y, PointF touchOffset);

    /**
     * Decides, per drag, whether this target receives onDrop.
     */
    boolean acceptsDragObject(DragObject dragObject);

    /**
     * The area that takes drops, in the drag layer's coordinates.
     */
    void getDropRect(Rect dropRect);

    /**
     * The item being dragged and where it is.
     */
    class DragObject {
        /** The touch point, in the drag layer's coordinates. */
        public int x;
        public int y;
        /** Where the touch point lies within the drag view. */
        public int xOffset;
        public int yOffset;
        public DragView dragView;
        /**
         * The dragged item; FolderIcon.onDrop casts it to ItemInfo, so drops on folders need an
         * ItemInfo here.
         */
        public Object dragInfo;
        public DragSource dragSource;
        public boolean dragComplete;
        /** Set when a target animates the drag view away itself. */
        public boolean deferDragViewCleanupPostAnimation;
        /** True while the item is over the target that is told of it. */
        public boolean hovering;
        /** Set by a target that handled the drop although it did not accept it. */
        public boolean dropHandled;
    }
}
