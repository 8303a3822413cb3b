/*
 * Fades the picker's preview view when the crop view is touched. A touch-down cancels any running
 * fade, fades the preview out over 150 ms, and hides it once that fade ends. A tap fades it back
 * in, unless the touch began while the preview was fully opaque. The activity's fadeRestoreFlag
 * carries that state between callbacks, and the single fadeAnimator field lets each new fade
 * cancel the previous one.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ant.launcher.CropView;
import com.ant.launcher.ViewPropertyAnimation;

class FadeCropViewListener implements CropView.TouchCallback {

	final WallpaperPickerActivity activity;
	ViewPropertyAnimation fadeAnimator;

	FadeCropViewListener(WallpaperPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchDown() {
		if(fadeAnimator != null) {
			fadeAnimator.cancel();
		}
		if(activity.previewView.getAlpha() == 1.0f) {
			// Marks that the preview was fully visible, so the following tap leaves it faded
			// instead of fading it straight back in.
			activity.fadeRestoreFlag = true;
		}
		fadeAnimator = new ViewPropertyAnimation(activity.previewView);
		fadeAnimator.alpha(0.0f).setDuration(150L).addListener(new FadeEndListener(this));
		fadeAnimator.setInterpolator(new AccelerateInterpolator(0.75f));
		fadeAnimator.start();
	}

	@Override
	public void onTouchUp() {
		activity.fadeRestoreFlag = false;
	}

	@Override
	public void onTap() {
		boolean isFadeRestore = activity.fadeRestoreFlag;
		activity.fadeRestoreFlag = false;
		if (!isFadeRestore) {
			if (fadeAnimator != null) {
				fadeAnimator.cancel();
			}
			activity.previewView.setVisibility(View.VISIBLE);
			fadeAnimator = new ViewPropertyAnimation(activity.previewView);
			fadeAnimator.alpha(1.0f).setDuration(150L).setInterpolator(new DecelerateInterpolator(0.75f));
			fadeAnimator.start();
		}
	}
}
