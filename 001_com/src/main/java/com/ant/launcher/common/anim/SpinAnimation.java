/*
 * Rotates a view one full turn about its centre each second, forever, at constant speed, listening
 * to itself so it can be stopped between turns. Calling setStarted(false) makes the next repeat
 * call cancel(), while each start sets the flag back to true, so a call made before starting has
 * no effect.
 */
package com.ant.launcher.common.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class SpinAnimation extends RotateAnimation implements Animation.AnimationListener {
    private boolean started;

    public SpinAnimation() {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setRepeatCount(Animation.INFINITE);
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
        setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        started = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (!started) {
            cancel();
        }
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
