package com.ant.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Writes new x and y into a cell's layout params on each animation frame, then requests layout so
 * the view moves.
 */
class ReorderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final CellLayout layout;
	final CellLayout.CellLayoutParams info;
	final int startLeft;
	final int startTop;
	final int endLeft;
	final int endTop;
	final View view;

	ReorderAnimationListener(CellLayout layout, CellLayout.CellLayoutParams info, int startLeft, int startTop, int endLeft, int endTop, View view) {
		this.layout = layout;
		this.info = info;
		this.startLeft = startLeft;
		this.startTop = startTop;
		this.endLeft = endLeft;
		this.endTop = endTop;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, or this cast fails.
		float f = (Float) animation.getAnimatedValue();
		info.x = (int) ((1f - f) * startLeft + f * startTop);
		info.y = (int) ((1f - f) * endLeft + f * endTop);
		view.requestLayout();
	}
}
