/*
 * Lets the base animator update the loading drawable, then invalidates the weather view each frame
 * so onDraw shows the spinner's new state.
 */
package com.ant.launcher.view.widget;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.ant.launcher.common.anim.DrawableLevelAnimator;

class WeatherLoadingAnimator extends DrawableLevelAnimator {

    final WeatherView view;

    WeatherLoadingAnimator(WeatherView weatherView, Drawable loadingIcon) {
        super(loadingIcon);
        this.view = weatherView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        super.onAnimationUpdate(animation);
        view.invalidate();
    }
}
