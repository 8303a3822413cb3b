/*
 * Moves the toolbar panel from the screen centre toward the host button as the hide fraction runs
 * from 0 to 1. Example: host x 100, centerX 540 and fraction 0.5 give tx = −220.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;

class HideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatToolbar owner;
    HideUpdateListener(FloatToolbar owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        float tx = (owner.host.getX() - owner.centerX)*(fraction);
        float ty = (owner.host.getY() - owner.centerY)*(fraction);
        owner.floatView.setTranslationX(tx);
        owner.floatView.setTranslationY(ty);
    }
}
