/*
 * Turns a float ValueAnimator's value f into the pair (1 - f, f); for example 0.25 gives 0.75 and
 * 0.25.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;

abstract class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	abstract void onFractionChanged(float oldFraction, float newFraction);

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float f = (Float) animation.getAnimatedValue();
		onFractionChanged(1 - f, f);
	}
}
