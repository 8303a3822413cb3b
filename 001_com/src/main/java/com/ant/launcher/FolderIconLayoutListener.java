/*
 * After the first layout pass, copies the preview background's left and top into the icon's
 * preview offsets, then unregisters itself so this happens only once.
 */
package com.ant.launcher;

import android.view.ViewTreeObserver;

final class FolderIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FolderIcon icon;
    FolderIconLayoutListener(FolderIcon folderIcon) {
        icon = folderIcon;
    }

    @Override
    public void onGlobalLayout() {
        icon.previewOffsetX = icon.previewBackground.getLeft();
        icon.previewOffsetY = icon.previewBackground.getTop();
        icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
