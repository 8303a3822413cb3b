/*
 * Fragment that shows remote wallpapers in a two-column thumbnail grid. loadWallpapers reads the
 * list from ACache and requests it from CategoryProvider only when the cache is empty or a refresh
 * is forced. FragmentWallpaperListLoadCallback writes results back into the package-private
 * fields. Tapping a thumbnail opens WallpaperInfoActivity for its full URL, directly on network
 * type 4 or after a confirmation dialog otherwise. Gallery picks returned under request code 5
 * open the same way.
 */
package com.ant.launcher.view.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.base.BaseFragment;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.R;
import com.ant.util.DisplayUtil;
import com.ant.util.NetworkTypeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.afinal.simplecache.ACache;

import java.util.ArrayList;

public class WallpaperListFragment extends BaseFragment {

	SwipeRefreshLayout swipeRefresh;
	RecyclerView recyclerView;
	ProgressBar progressBar;
	TextView emptyView;
	/**
	 * Full wallpaper URLs. The field is null before loading or after a failed load, and the
	 * adapter then reports zero items.
	 */
	ArrayList<String> wallpapers;
	private int thumbSpacing;
	private int thumbHeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated without a parent, so no container layout params are applied to the
		// root view.
		return inflater.inflate(R.layout.activity_wallpaper_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(R.id.list);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		emptyView = (TextView) view.findViewById(R.id.networkfail);
		swipeRefresh.setOnRefreshListener(new WallpaperRefreshListener(this));
		recyclerView.setAdapter(new WallpaperThumbAdapter());
		this.thumbSpacing = DisplayUtil.dipToPx(getActivity(), 3.0f);
		int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Each thumbnail is 4/5 as tall as its column is wide, after subtracting four spacings. On
		// a 1080 px screen with 9 px spacing, (1080 - 36) / 2 = 522, and 522 * 4 / 5 = 417 with
		// integer division.
		this.thumbHeight = (((windowWidth - (this.thumbSpacing * 4)) / 2) * 4) / 5;
		recyclerView.addItemDecoration(new GridSpacingDecoration(this.thumbSpacing));
		loadWallpapers(true);
	}

	void loadWallpapers(boolean showProgress) {
		// The cached object is cast unchecked; a missing or expired entry yields null.
		wallpapers = (ArrayList<String>) ACache.get(getActivity()).getAsObject("WallpaperList");
		// Cached data is used only for the initial load. Pull-to-refresh passes false and always
		// fetches from the network, as does a missing or empty cache.
		if (wallpapers == null || wallpapers.size() <= 0 || !showProgress) {
			CategoryProvider.getInstance().requestWallpaperList().execute(new FragmentWallpaperListLoadCallback(this, showProgress));
		} else {
			recyclerView.getAdapter().notifyDataSetChanged();
			// The spinner is stopped here because no load callback runs on this path to do it.
			swipeRefresh.setRefreshing(false);
			emptyView.setVisibility(View.GONE);
		}
	}

	public void pickImageFromGallery() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		// Request code 5 is the one matched in onActivityResult.
		startActivityForResult(intent, 5);
		Analytics.onEvent("Db");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and results without a Uri are ignored.
		if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			openWallpaperInfo(data.getData());
		}
	}

	void openWallpaperInfo(Uri uri) {
		Intent infoIntent = new Intent(getActivity(), WallpaperInfoActivity.class);
		infoIntent.setData(uri);
		startActivity(infoIntent);
	}

	public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

		private int spacing;

		public GridSpacingDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Every side gets the spacing, so neighbouring thumbnails end up two spacings apart.
			outRect.left = spacing;
			outRect.right = spacing;
			outRect.bottom = spacing;
			outRect.top = spacing;
		}
	}

	private class WallpaperThumbHolder extends RecyclerView.ViewHolder {

		private ImageView thumbView;

		public WallpaperThumbHolder(ImageView view) {
			super(view);
			thumbView = view;
		}
	}

	class WallpaperThumbAdapter extends RecyclerView.Adapter<WallpaperThumbHolder> implements View.OnClickListener {

		// outer fragment, used by the dialog listeners
		final WallpaperListFragment fragment = WallpaperListFragment.this;

		private WallpaperThumbAdapter() {
		}

		@Override
		public WallpaperThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ImageView imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_image, parent, false);
			// The fixed height computed in onViewCreated keeps every cell the same size, whatever
			// the image's aspect ratio.
			imageView.getLayoutParams().height = thumbHeight;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.image_loading);
			imageView.setImageDrawable(null);
			// setCropToPadding exists only from API 16, hence the version check.
			if (Build.VERSION.SDK_INT > 15) {
				imageView.setCropToPadding(true);
			}
			WallpaperThumbHolder viewHolder = new WallpaperThumbHolder(imageView);
			imageView.setOnClickListener(this);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(WallpaperThumbHolder holder, int position) {
			String url = wallpapers.get(position);
			// The full URL is kept as the tag so onClick can open it later.
			holder.thumbView.setTag(url);
			StringBuffer sb = new StringBuffer(url);
			// Inserts _thumb before the last dot, so a/b.jpg becomes a/b_thumb.jpg. The URL must
			// contain a dot, since lastIndexOf returns -1 otherwise.
			sb.insert(url.lastIndexOf("."), "_thumb");
			ImageLoader.getInstance().displayImage(sb.toString(), holder.thumbView);
		}

		@Override
		public int getItemCount() {
			return wallpapers == null ? 0 : wallpapers.size();
		}

		@Override
		public void onClick(View view) {
			Object tag = view.getTag();
			// Network type 4 opens the wallpaper immediately; any other type asks for confirmation
			// first.
			if (NetworkTypeHelper.getNetworkType(getActivity()) == 4) {
				openWallpaperInfo(Uri.parse(tag.toString()));
			} else {
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.wallpaper_net_tip)
						.setPositiveButton(R.string.wallpaper_net_go, new NetworkTipConfirmListener(this, tag))
						.setNegativeButton(android.R.string.cancel, new NetworkTipCancelListener(this)).create();
				// Neither the back key nor an outside touch closes the dialog, so one of its two
				// buttons must be chosen.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				Analytics.onEvent("Da");
			}
		}
	}
}
