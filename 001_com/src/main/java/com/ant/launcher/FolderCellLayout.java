/*
 * A CellLayout with no behaviour of its own, built only from code.
 */
package com.ant.launcher;

import android.content.Context;

/**
 * The grid of a folder page.
 */
public class FolderCellLayout extends CellLayout {
    public FolderCellLayout(Context context) {
        super(context);
    }
}
