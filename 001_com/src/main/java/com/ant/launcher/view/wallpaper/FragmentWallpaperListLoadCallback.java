/*
 * Fragment counterpart of the activity list callback. It stores the fetched wallpaper URLs in
 * WallpaperListFragment and refreshes its grid. A non-empty list is cached until midnight;
 * otherwise the empty view is shown. onFinish always hides the progress bar and stops the
 * pull-to-refresh spinner.
 */
package com.ant.launcher.view.wallpaper;

import android.view.View;

import com.async.task.LoadCallback;

import org.afinal.simplecache.ACache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class FragmentWallpaperListLoadCallback extends LoadCallback<ArrayList<String>> {

	final WallpaperListFragment fragment;
	final boolean showProgress;

	FragmentWallpaperListLoadCallback(WallpaperListFragment fragment, boolean showProgress) {
		this.fragment = fragment;
		this.showProgress = showProgress;
	}

	@Override
	public void onSuccess(ArrayList<String> images) {
		fragment.wallpapers = images;
		fragment.recyclerView.getAdapter().notifyDataSetChanged();
		if (images != null && images.size() > 0) {
			// ACache needs a Context, so caching and hiding the empty view are both skipped once
			// the fragment is detached from its activity.
			if (fragment.getActivity() != null) {
				// keep the list cached until midnight
				Date date = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				Date date2 = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				// Remaining seconds until midnight: at 23:30 that is 1,800,000 ms, giving a
				// 1800-second cache lifetime.
				int seconds = (int) (86400000L - (date.getTime() - date2.getTime())) / 1000;
				ACache.get(fragment.getActivity()).put("WallpaperList", fragment.wallpapers, seconds);
				fragment.emptyView.setVisibility(View.GONE);
			}
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		if (showProgress) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Throwable throwable) {
		// Clearing the list makes getItemCount report zero, so the grid empties behind the shown
		// empty view.
		fragment.wallpapers = null;
		fragment.recyclerView.getAdapter().notifyDataSetChanged();
		fragment.emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.swipeRefresh.setRefreshing(false);
	}
}
