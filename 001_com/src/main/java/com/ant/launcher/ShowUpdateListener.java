/*
 * Slides the panel from the host button's position to the screen centre: the offset is (host −
 * centre) × (1 − fraction). Example: host x 100 and centerX 540 give −440 at fraction 0 and 0 at
 * fraction 1.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;

class ShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatToolbar owner;
    ShowUpdateListener(FloatToolbar owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        float tx = (owner.host.getX() - owner.centerX)*(1 - fraction);
        float ty = (owner.host.getY() - owner.centerY)*(1-fraction);
        owner.floatView.setTranslationX(tx);
        owner.floatView.setTranslationY(ty);
    }
}
