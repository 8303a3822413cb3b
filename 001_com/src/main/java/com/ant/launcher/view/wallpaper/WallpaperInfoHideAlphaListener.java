/*
 * Per-frame update for the 300 ms fade-out. It copies the current animated alpha onto both the
 * toolbar and the set-wallpaper button, so they fade together.
 */
package com.ant.launcher.view.wallpaper;

import android.animation.ValueAnimator;

class WallpaperInfoHideAlphaListener implements ValueAnimator.AnimatorUpdateListener {

	final WallpaperInfoFadeHandler handler;
	final WallpaperInfoActivity activity;

	WallpaperInfoHideAlphaListener(WallpaperInfoFadeHandler handler, WallpaperInfoActivity activity) {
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
