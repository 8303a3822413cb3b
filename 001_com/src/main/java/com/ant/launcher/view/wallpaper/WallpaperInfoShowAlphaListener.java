/*
 * Per-frame update for the 300 ms fade-in. It applies each animated alpha to the toolbar and the
 * set-wallpaper button at once, keeping the two in step.
 */
package com.ant.launcher.view.wallpaper;

import android.animation.ValueAnimator;

class WallpaperInfoShowAlphaListener implements ValueAnimator.AnimatorUpdateListener {

	final WallpaperInfoFadeHandler handler;
	final WallpaperInfoActivity activity;

	WallpaperInfoShowAlphaListener(WallpaperInfoFadeHandler handler, WallpaperInfoActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		Float alpha = (Float) animator.getAnimatedValue();
		activity.toolbar.setAlpha(alpha);
		activity.setWallpaperButton.setAlpha(alpha);
	}
}
