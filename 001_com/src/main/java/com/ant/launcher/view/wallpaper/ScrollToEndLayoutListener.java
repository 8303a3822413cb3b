/*
 * One-shot layout listener that scrolls the picker's horizontal wallpaper strip to its far end
 * after layout.
 */
package com.ant.launcher.view.wallpaper;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ant.launcher.R;

class ScrollToEndLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WallpaperPickerActivity activity;
	final HorizontalScrollView scrollView;

	ScrollToEndLayoutListener(WallpaperPickerActivity activity, HorizontalScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void onGlobalLayout() {
		LinearLayout wallpapers = (LinearLayout) activity.findViewById(R.id.master_wallpaper_list);
		// This runs after layout because the list width is only known then. Scrolling by the full
		// width is clamped to the end of the strip.
		scrollView.scrollTo(wallpapers.getWidth(), 0);
		// The listener removes itself after its first call, so later layouts do not keep jumping
		// back to the end.
		scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
