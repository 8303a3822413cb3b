/*
 * Starts an animator on the view's first draw, at most once per listener, and then posts a
 * RemoveDrawListenerTask to detach itself.
 */
package com.ant.launcher;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

final class StartOnDrawListener implements ViewTreeObserver.OnDrawListener {
	final Animator animator;
	final View view;
	private boolean started;

	StartOnDrawListener(Animator animator, View view) {
		this.animator = animator;
		this.view = view;
		started = false;
	}

	@Override
	public void onDraw() {
		if (!started) {
			started = true;
			// With a duration of zero the animator is never started and the listener stays
			// attached, doing nothing on later draws.
			if (animator.getDuration() != 0) {
				animator.start();
				view.post(new RemoveDrawListenerTask(this, this));
			}
		}
	}
}
