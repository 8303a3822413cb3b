/*
 * Keeps AnimationHelper.runningAnimators in step with animator state: an animator is added when it
 * starts and removed when it is cancelled or ends, while a repeat changes nothing. Removing an
 * animator that is already gone has no effect.
 */
package com.ant.launcher;

import android.animation.Animator;

final class TrackingAnimatorListener implements Animator.AnimatorListener {
	public void onAnimationStart(Animator animation) {
		AnimationHelper.runningAnimators.add(animation);
	}

	public void onAnimationRepeat(Animator animation) {
	}

	public void onAnimationCancel(Animator animation) {
		AnimationHelper.runningAnimators.remove(animation);
	}

	public void onAnimationEnd(Animator animation) {
		AnimationHelper.runningAnimators.remove(animation);
	}
}
