/*
 * Writes each animated float into the icon's scaleValue and redraws the icon, so the animator
 * drives its scale frame by frame.
 */
package com.ant.launcher.view.widget;

import android.animation.ValueAnimator;

class BoostIconScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final BoostIcon icon;

    BoostIconScaleListener(BoostIcon boostIcon) {
        this.icon = boostIcon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        icon.scaleValue = (Float) animation.getAnimatedValue();
        icon.invalidate();
    }
}
