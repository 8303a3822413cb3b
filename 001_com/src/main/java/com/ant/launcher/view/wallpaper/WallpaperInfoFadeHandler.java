/*
 * Handler that fades WallpaperInfoActivity's toolbar and set-wallpaper button out on message 1001
 * and back in on message 1002, over 300 ms each.
 */
package com.ant.launcher.view.wallpaper;

import android.animation.ValueAnimator;
import android.os.Message;

import com.ant.launcher.common.WeakHandler;

final class WallpaperInfoFadeHandler extends WeakHandler<WallpaperInfoActivity> {

	@Override
	public void dispatchMessage(Message message) {
		super.dispatchMessage(message);
		WallpaperInfoActivity activity = getOwner();
		// getOwner can return null, in which case the message is ignored.
		if (activity != null) {
			switch (message.what) {
				case 1001:
					// A fade-out starts only from full opacity and a fade-in only from zero, so a
					// repeated message does not restart a fade already under way.
					if (!(activity.toolbar.getAlpha() < 1.0f)) {
						ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(300);
						animator.addUpdateListener(new WallpaperInfoHideAlphaListener(this, activity));
						animator.start();
					}
					break;
				case 1002:
					if (!(activity.toolbar.getAlpha() > 0.0f)) {
						ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
						animator.addUpdateListener(new WallpaperInfoShowAlphaListener(this, activity));
						animator.start();
					}
					break;
			}
		}
	}
}
