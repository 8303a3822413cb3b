/*
 * Drives a drawable's level from 0 to 10000 once a second, repeating forever at constant speed, by
 * acting as its own start, repeat and update listener. Stopping is cooperative: setStarted(false)
 * makes the next repeat call cancel(), so the running cycle finishes first, and each start sets
 * the flag back to true.
 */
package com.ant.launcher.common.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class DrawableLevelAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private boolean started;
    private Drawable drawable;

    public DrawableLevelAnimator(Drawable drawable) {
        this.drawable = drawable;
        setIntValues(0, 10000);
        setRepeatCount(ValueAnimator.INFINITE);
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
        addListener(this);
        addUpdateListener(this);

    }

    @Override
    public void onAnimationStart(Animator animation) {
        started = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (!started) {
            cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the interpolated value into the drawable's level; the cast holds
        // because only int values are set in the constructor.
        drawable.setLevel((Integer) animation.getAnimatedValue());
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

}
