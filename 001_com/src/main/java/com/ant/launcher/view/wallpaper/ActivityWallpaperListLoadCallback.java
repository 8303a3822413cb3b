/*
 * Handles the result of an asynchronous wallpaper-list request for WallpaperListActivity. It
 * stores the list in the activity's wallpapers field and refreshes the grid adapter. A non-empty
 * list is cached until midnight and the network-failure view is hidden; an empty or failed result
 * shows that view. onStart shows the progress bar only when showProgress is set, while onFinish
 * always hides it and stops the pull-to-refresh spinner.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;

import com.ant.launcher.R;
import com.async.task.LoadCallback;

import org.afinal.simplecache.ACache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class ActivityWallpaperListLoadCallback extends LoadCallback<ArrayList<String>> {

	final WallpaperListActivity activity;
	final boolean showProgress;

	ActivityWallpaperListLoadCallback(WallpaperListActivity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	@Override
	public void onSuccess(ArrayList<String> images) {
		activity.wallpapers = images;
		activity.recyclerView.getAdapter().notifyDataSetChanged();
		if (images != null && images.size() > 0) {
			// keep the list cached until midnight
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// date2 is today's midnight, built from year minus 1900, month and day as the
			// deprecated Date constructor expects.
			Date date2 = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// Seconds left until the next midnight: at 18:00, 86,400,000 - 64,800,000 ms leaves
			// 21,600,000 ms, so the cache lives 21600 seconds.
			int seconds = (int) (86400000L - (date.getTime() - date2.getTime())) / 1000;
			ACache.get(activity).put("WallpaperList", activity.wallpapers, seconds);
			activity.networkFailView.setVisibility(View.GONE);
		} else {
			activity.networkFailView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		if (showProgress) {
			activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Throwable throwable) {
		activity.wallpapers = null;
		activity.recyclerView.getAdapter().notifyDataSetChanged();
		activity.networkFailView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		activity.findViewById(R.id.progress).setVisibility(View.GONE);
		activity.refreshLayout.setRefreshing(false);
	}
}
