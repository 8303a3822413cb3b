/*
 * Finishes the toolbar's hide animation: when it ends, the overlay is set to GONE and the host
 * floating button shows again. Start, cancel and repeat do nothing.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {
    final FloatToolbar owner;
    HideAnimatorListener(FloatToolbar owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.toolbar.setVisibility(View.GONE);
        owner.host.show();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
