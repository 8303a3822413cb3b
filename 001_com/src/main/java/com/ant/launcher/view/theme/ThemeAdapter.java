/*
 * Binds a list of AntTheme objects to grid items that show a preview image and a title, and opens
 * ThemeInfoActivity for the tapped theme. setThemes only stores the list reference, so a caller
 * that changes it after the adapter is attached must call notifyDataSetChanged. Each item's
 * container carries its bound theme as a tag. The one click listener shared by every item reads
 * that tag back.
 */
package com.ant.launcher.view.theme;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.launcher.R;
import com.ant.launcher.domain.AntTheme;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<AntTheme> themes;
    private Context context;
    /**
     * This is the pixel height applied to every preview image when its holder is created.
     */
    private int itemHeight;

    public ThemeAdapter(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
    }

    /**
     * Only the reference is kept and no notification is sent. ThemeListCallback notifies
     * afterwards, and LocalThemeActivity calls this before setAdapter.
     */
    public void setThemes(List<AntTheme> themes) {
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        ThemeViewHolder vh = new ThemeViewHolder(v);
        // All items share this adapter as their listener. The theme is found later through the tag
        // set in onBindViewHolder.
        vh.container.setOnClickListener(this);
        // The height is set once per holder because every item has the same height. The width is
        // left to the grid layout.
        vh.image.getLayoutParams().height = itemHeight;
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // themes cannot be null here, because getItemCount returns 0 until a list is set.
        AntTheme theme = themes.get(position);
        ThemeViewHolder vh = (ThemeViewHolder) holder;
        // Only the first preview is shown. A null or empty array clears the image, so a recycled
        // item does not keep the previous theme's preview.
        if (theme.previewUrl != null && theme.previewUrl.length > 0) {
            ImageLoader.getInstance().displayImage(theme.previewUrl[0], vh.image);
        } else {
            ImageLoader.getInstance().displayImage(null, vh.image);
        }
        // The tag is reset on every bind, so a recycled holder opens the theme it now shows.
        vh.container.setTag(theme);
        // Ids -1 and 0 show fixed strings instead of the theme's own title. ThemeInfoActivity uses
        // the same mapping.
        switch (theme.themeId) {
            case -1:
                vh.title.setText(R.string.theme_android);
                break;
            case 0:
                vh.title.setText(R.string.theme_default);
                break;
            default:
                vh.title.setText(theme.title);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // This returns 0 before setThemes is called.
        return themes != null ? themes.size() : 0;
    }


    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder. The theme travels as a Serializable extra under
        // "theme", which ThemeInfoActivity reads with getSerializableExtra.
        AntTheme theme = (AntTheme) v.getTag();
        Intent intent = new Intent(context, ThemeInfoActivity.class);
        intent.putExtra("theme", theme);
        context.startActivity(intent);

    }

    private class ThemeViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private ImageView image;
        private TextView title;

        public ThemeViewHolder(View container) {
            super(container);
            this.container = container;
            image = (ImageView) container.findViewById(R.id.image);
            title = (TextView) container.findViewById(R.id.text);
        }

    }
}
