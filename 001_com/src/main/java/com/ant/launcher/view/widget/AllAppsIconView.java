/*
 * A widget view that shows the current theme's ic_allapp mipmap above a label. The constructor
 * sets the drawable's bounds before passing it to setDrawable, and takes the gap between icon and
 * text and the top padding from dimension resources. The AntWidgetInfo goes on to WidgetView
 * unchanged.
 */
package com.ant.launcher.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ant.launcher.BitmapUtils;
import com.ant.launcher.R;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.theme.ThemeManager;

/**
 * The desktop icon that opens all apps, drawn with the theme's ic_allapp.
 */
public class AllAppsIconView extends WidgetView {

    public AllAppsIconView(Context context, AntWidgetInfo info) {
        super(context, info);
        Drawable icon = ThemeManager.getInstance(context).getThemeResources().getMipmapDrawable("ic_allapp");
        BitmapUtils.setIconBounds(icon);
        setDrawable(icon);
        setDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.icon_text_margin));
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.icon_top_margin), 0, 0);
        setText(getResources().getString(R.string.antwidget_antallapps));
    }
}
