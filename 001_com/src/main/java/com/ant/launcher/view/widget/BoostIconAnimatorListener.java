/*
 * Brackets a boost animation: on start it tells the icon the boost began, and on end it resets the
 * icon's scale to zero before passing the stored end value to onBoostEnd. Repeat and cancel do
 * nothing here.
 */
package com.ant.launcher.view.widget;

import android.animation.Animator;

class BoostIconAnimatorListener implements Animator.AnimatorListener {

    final BoostIcon icon;
    final float endValue;

    BoostIconAnimatorListener(BoostIcon boostIcon, float endValue) {
        this.icon = boostIcon;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        icon.onBoostStart(icon.getContext());
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.scaleValue = 0;
        icon.onBoostEnd(endValue);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
