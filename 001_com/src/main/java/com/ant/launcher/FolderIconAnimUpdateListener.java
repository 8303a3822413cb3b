/*
 * Applies each frame of a folder icon preview animation and redraws the icon. Translation moves
 * from a start point toward the end transform, and scale moves from 1 toward the end scale.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;

class FolderIconAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FolderIcon folderIcon;
    final boolean reverse;
    final float startX;
    final FolderIcon.IconTransform endTransform;
    final float startY;

    FolderIconAnimUpdateListener(FolderIcon folderIcon, boolean reverseAnim, float startX, FolderIcon.IconTransform transform, float startY) {
        this.folderIcon = folderIcon;
        reverse = reverseAnim;
        this.startX = startX;
        endTransform = transform;
        this.startY = startY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        // A reversed run maps the value p to 1 - p, so the same animator plays back toward the
        // start, and it fades the preview background with it; a forward run leaves the alpha
        // alone. Example: 0.25 reversed gives 0.75, so translateX = startX + 0.75 × (end − start).
        if (reverse) {
            percent = 1 - percent;
            folderIcon.previewBackground.setAlpha(percent);
        }

        folderIcon.animParams.translateX = startX + (endTransform.translateX - startX) *
                percent;
        folderIcon.animParams.translateY = startY + (endTransform.translateY - startY) *
                percent;
        folderIcon.animParams.scale = 1 + (endTransform.scale - 1) *
                percent;
        folderIcon.invalidate();
    }
}
