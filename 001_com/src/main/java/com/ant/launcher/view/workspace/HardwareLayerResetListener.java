/*
 * Sets the view back to LAYER_TYPE_NONE when the animation ends, so a layer set for the animation
 * does not outlive it; a cancelled animation also reaches onAnimationEnd.
 */
package com.ant.launcher.view.workspace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HardwareLayerResetListener extends AnimatorListenerAdapter {

    final DropTargetBar bar;

    final View                   view;

    HardwareLayerResetListener(DropTargetBar bar, View view){

        this.bar = bar;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation){

        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
