/*
 * Shows a two-column grid of wallpaper thumbnails whose full-size URLs come from the ACache entry
 * "WallpaperList" or from a CategoryProvider request. Each tile shows a "_thumb" variant of its
 * URL and stores the full URL as its tag. A tap opens WallpaperInfoActivity either directly or
 * after a confirmation dialog, depending on the network type. A result with request code 5 that
 * carries a URI also opens that detail screen.
 */
package com.ant.launcher.view.wallpaper;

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
import android.widget.TextView;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.base.BaseActivity;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.util.DisplayUtil;
import com.ant.util.NetworkTypeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.afinal.simplecache.ACache;

import java.util.ArrayList;

public class WallpaperListActivity extends BaseActivity implements View.OnClickListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Replaced on every load; the adapter reads it directly and reports zero items while it is
     * null.
     */
    ArrayList<String> wallpapers;
    TextView networkFailView;

    private int spacing, thumbHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        networkFailView = (TextView) findViewById(R.id.networkfail);
        refreshLayout.setOnRefreshListener(new ActivityWallpaperRefreshListener(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new WallpaperAdapter());
        findViewById(R.id.back).setOnClickListener(this);
        spacing = DisplayUtil.dipToPx(this, 3.0F);
        // Two columns each get spacing on both sides, hence four gaps; e.g. 1080 px wide at
        // density 3 gives spacing 9, width (1080 − 36) / 2 = 522, and thumbHeight 522 × 4 / 5 =
        // 417 after integer division.
        int width = (getWindowManager().getDefaultDisplay().getWidth() - spacing * 4) / 2;
        thumbHeight = width * 4 / 5;
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        // The first load passes true, so a stored non-empty list is shown at once.
        loadWallpapers(true);
    }

    private void loadWallpapers(boolean showProgress) {
        // getAsObject gives null when nothing is stored, which sends control to the network
        // request.
        wallpapers = (ArrayList<String>) ACache.get(this).getAsObject("WallpaperList");
        // When showProgress is true, a non-empty stored "WallpaperList" is shown without a request.
        // When it is false, or the stored list is missing or empty, the list is always requested.
        if (wallpapers != null && wallpapers.size() > 0 && showProgress) {
            recyclerView.getAdapter().notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            networkFailView.setVisibility(View.GONE);
        } else {
            CategoryProvider.getInstance().requestWallpaperList().execute(new ActivityWallpaperListLoadCallback(this, showProgress));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with a non-null data URI opens the detail screen; other results
        // are ignored.
        if (requestCode == 5 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openInfo(data.getData());
        }
    }

    private void openInfo(Uri url) {
        Intent intent = new Intent(this, WallpaperInfoActivity.class);
        intent.setData(url);
        startActivity(intent);
    }

    class WallpaperAdapter extends RecyclerView.Adapter
            implements View.OnClickListener {

        private WallpaperAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createImageHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImageHolder((ImageHolder) holder, position);
        }

        public ImageHolder createImageHolder(ViewGroup parent, int viewType) {
            ImageView image = (ImageView) LayoutInflater.from(WallpaperListActivity.this)
                    .inflate(R.layout.view_image, parent, false);
            // A fixed height keeps grid rows uniform before any image has loaded.
            image.getLayoutParams().height = thumbHeight;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.drawable.image_loading);
            image.setImageDrawable(null);
            // setCropToPadding exists only from API 16, so older versions skip it.
            if (Build.VERSION.SDK_INT > 15) {
                image.setCropToPadding(true);
            }

            ImageHolder holder = new ImageHolder(image);

            // All tiles share the adapter as their listener, and the clicked view's tag tells
            // which wallpaper was tapped.
            image.setOnClickListener(this);
            return holder;
        }

        public void bindImageHolder(ImageHolder holder, int position) {
            String url = wallpapers.get(position);
            // The full-size URL goes in the tag because the click handler passes it on to the
            // detail screen.
            holder.imageView.setTag(url);
            StringBuffer uriBuffer = new StringBuffer(url);
            uriBuffer.insert(url.lastIndexOf("."), "_thumb");
            ImageLoader.getInstance().displayImage(uriBuffer.toString(), holder.imageView);
        }

        @Override
        public int getItemCount() {
            return wallpapers == null ? 0 : wallpapers.size();
        }

        @Override
        public void onClick(View v) {
            final Object url = v.getTag();
            // With network type 4 the detail opens immediately. Any other type shows a dialog that
            // cannot be cancelled by back or by touching outside; its positive button receives the
            // URL, and event "Da" is logged.
            if (NetworkTypeHelper.getNetworkType(WallpaperListActivity.this) == 4) {
                openInfo(Uri.parse(url.toString()));
            } else {
                AlertDialog dialog = new AlertDialog.Builder(WallpaperListActivity.this)
                        .setMessage(R.string.wallpaper_net_tip)
                        .setPositiveButton(R.string.wallpaper_net_go, new OpenWallpaperClickListener(this, url))
                        .setNegativeButton(android.R.string.cancel, new DismissOnClickListener(this)).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Analytics.onEvent("Da");
            }
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side gets the full spacing, so neighbouring tiles end up 2 × spacing apart and
            // edges 1 × spacing; the width formula in onCreate counts these four gaps.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
