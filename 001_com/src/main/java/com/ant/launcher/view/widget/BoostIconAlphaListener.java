/*
 * Copies each animated float into the icon's alphaValue and redraws the icon, so the icon fades
 * frame by frame with the animator.
 */
package com.ant.launcher.view.widget;

import android.animation.ValueAnimator;

class BoostIconAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    final BoostIcon icon;

    BoostIconAlphaListener(BoostIcon boostIcon) {
        this.icon = boostIcon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        icon.alphaValue = (Float) animation.getAnimatedValue();
        icon.invalidate();
    }
}
