/*
 * When the boost animation ends, turns the gain in available memory into whole megabytes and a
 * percentage of total memory. It hands both to the Launcher's result display for the icon's
 * parent. The icon's context must be the Launcher activity and its parent a BoostView, or the
 * casts throw.
 */
package com.ant.launcher.view.widget;

import android.animation.Animator;

import com.ant.launcher.Launcher;

class BoostMemoryAnimatorListener implements Animator.AnimatorListener {

    final BoostIcon icon;
    final float availableAfter;
    final float availableBefore;

    BoostMemoryAnimatorListener(BoostIcon boostIcon, float availableAfter, float availableBefore) {
        this.icon = boostIcon;
        this.availableAfter = availableAfter;
        this.availableBefore = availableBefore;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Converts bytes to MB, truncated toward zero, and shows a drop as 0. For example, a gain
        // of 157286400 bytes gives 150.
        int boostedMem = (int) ((availableAfter - availableBefore) / 1024.0F / 1024.0F);
        if (boostedMem < 0) boostedMem = 0;

        Launcher activity = (Launcher) icon.getContext();
        long totalMem = com.ant.status.MemoryStatus.getInstance().getTotalMemory();
        // The percentage uses integer division: 150 MB freed of 2048 MB total gives 15000 / 2048 =
        // 7.
        activity.showBoostResult((BoostView) icon.getParent(), boostedMem, (int) (boostedMem * 100 / (totalMem / 1024L / 1024L)));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
