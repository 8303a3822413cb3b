/*
 * Moves a view's layout params in a straight line from (fromX, fromY) to (toX, toY) as a float
 * animator runs, and requests a new layout on every frame.
 */
package com.ant.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class ReorderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final CellLayout layout;
	final CellLayout.CellLayoutParams info;
	final int fromX;
	final int toX;
	final int fromY;
	final int toY;
	final View view;

	ReorderAnimationListener(CellLayout layout, CellLayout.CellLayoutParams info, int fromX, int toX, int fromY, int toY, View view) {
		this.layout = layout;
		this.info = info;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float f = (Float) animation.getAnimatedValue();
		// The int cast drops the fraction; for example f = 0.5 going from 10 to 15 gives 12.5,
		// stored as 12.
		info.x = (int) ((1f - f) * fromX + f * toX);
		info.y = (int) ((1f - f) * fromY + f * toY);
		view.requestLayout();
	}
}
