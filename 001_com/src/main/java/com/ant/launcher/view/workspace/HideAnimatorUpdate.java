/*
 * Sets each frame of the hide-widget drop animation on the DragLayer's animated DragView. The raw
 * fraction t places the view on a quadratic Bezier curve running from the start point past the
 * control point to the end point. The interpolated fraction scales it down from its initial scale
 * to zero and lowers its alpha from 1 to 0.5.
 */
package com.ant.launcher.view.workspace;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.ant.launcher.DragLayer;
import com.ant.launcher.DragView;

class HideAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    final HideWidgetDropTarget target;

    final DragLayer             layer;

    final TimeInterpolator      interpolator;

    final float                 startX;

    final float                 controlX;

    final float                 endX;

    final float                 startY;

    final float                 controlY;

    final float                 endY;

    HideAnimatorUpdate(HideWidgetDropTarget target, DragLayer layer, TimeInterpolator interpolator, float startX, float controlX, float endX, float startY, float controlY, float endY){

        this.target = target;
        this.layer = layer;
        this.interpolator = interpolator;
        this.startX = startX;
        this.controlX = controlX;
        this.endX = endX;
        this.startY = startY;
        this.controlY = controlY;
        this.endY = endY;
    }

    public void onAnimationUpdate(ValueAnimator animation){

        DragView view = (DragView) layer.getAnimatedView();
        // The cast to Float only works when the animator produces float values.
        float t = (Float) animation.getAnimatedValue();
        float interpolatedValue = interpolator.getInterpolation(t);
        float initialScale = view.getInitialScale();
        // This reads back the scale written on the previous frame by this same listener.
        float scale = view.getScaleX();
        // Start and control points are shifted by half the size lost to scaling; for example, a
        // 200 px tall view at scale 0.5 gives yOffset = 0.5 * 200 / 2 = 50. The end point is used
        // as given.
        float xOffset = ((1.0f - scale) * view.getMeasuredWidth()) / 2;
        float yOffset = ((1.0f - scale) * view.getMeasuredHeight()) / 2;
        // quadratic bezier path from start through control to end
        float tx = ((1 - t) * (1 - t) * (startX - xOffset))
                + (2 * (1 - t) * t * (controlX - xOffset))
                + (t * t * endX);
        float ty = ((1 - t) * (1 - t) * (startY - yOffset))
                + (2 * (1 - t) * t * (controlY - yOffset))
                + (t * t * endY);
        view.setTranslationX(tx);
        view.setTranslationY(ty);
        // With an interpolated value of 0.25 and an initial scale of 1, the view ends this frame
        // at scale 0.75 and alpha 0.875.
        view.setScaleX(initialScale * (1 - interpolatedValue));
        view.setScaleY(initialScale * (1 - interpolatedValue));
        view.setAlpha((1 - interpolatedValue) * 0.5f + 0.5f);
    }
}
