/*
 * Listener for the fade-out started on touch-down. When that animation ends, it sets the picker's
 * preview view to INVISIBLE, reaching the view through the owning FadeCropViewListener's activity,
 * so the faded preview no longer draws.
 */
package com.ant.launcher.view.wallpaper;

import android.animation.Animator;
import android.view.View;

class FadeEndListener implements Animator.AnimatorListener {

	final FadeCropViewListener fadeListener;

	FadeEndListener(FadeCropViewListener fadeListener) {
		this.fadeListener = fadeListener;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		// do nothing
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		fadeListener.activity.previewView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		// do nothing
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		// do nothing
	}
}
