/*
 * Checks for an update by sending the installed version code and device details to the remote
 * category service. It also builds the dialogs that follow: an optional and a mandatory update
 * prompt whose buttons start the download, and the bottom widget picker. The picker asks this
 * class to fill each slot with a widget's name, its icon and a badge when the widget is already
 * added. Name and icon are found through resource names built from the widget's resId.
 */
package com.ant.launcher.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.common.BottomDialogFragment;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.UpdateInfo;
import com.ant.launcher.view.menu.MainMenu;
import com.ant.util.DisplayUtil;

import java.util.Locale;

public class UpdateChecker extends ContextHolder {

    private MainMenu menu;

    public UpdateChecker(Context ctx, MainMenu menu) {
        super(ctx, menu);
        this.menu = menu;
    }

    public void checkUpdate() {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionCode = String.valueOf(packageInfo.versionCode);
        String deviceId = com.ant.util.AppUtils
                .getDeviceId(context);

        // Only the language part of the current locale is sent, together with the SDK level as a
        // string.
        Locale currentLocale = context.getResources().getConfiguration().locale;
        CategoryProvider.getInstance()
                .checkUpdate(versionCode, deviceId, com.ant.util.AppUtils.getDeviceModel(),
                        currentLocale.getLanguage(),
                        String.valueOf(com.ant.util.AppUtils.getSdkVersion()))
                .execute(new UpdateCheckCallback(this));
    }


    final void showUpdateDialog(final UpdateInfo info) {
        AlertDialog dialog;
        ContextThemeWrapper theme = null;
        // API 11 and above get the Holo light dialog theme without an action bar; older versions
        // get the light theme without a title bar.
        if (Build.VERSION.SDK_INT >= 11) {
            theme = new ContextThemeWrapper(context,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            theme = new ContextThemeWrapper(context,
                    android.R.style.Theme_Light_NoTitleBar);
        }
        dialog = new AlertDialog.Builder(theme).setTitle(R.string.app_name)
                .setMessage(info.content)
                .setPositiveButton(android.R.string.ok, new DownloadClickListener(this, info))
                .setNegativeButton(android.R.string.cancel, new DismissListener(this))
                .create();

        dialog.show();
    }

    final void showMandatoryUpdate(final UpdateInfo info) {
        // This dialog has only a confirm button. Because cancelling and outside touches are turned
        // off, neither the back key nor a tap outside closes it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name).setMessage(info.content)
                .setPositiveButton(android.R.string.ok, new DownloadDismissListener(this, info))
                .create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showAddWidgetDialog() {
        // The owner and the button listener are set before show. onCreate fills them in only when
        // the system rebuilds the picker.
        final BottomDialogFragment dialog = new WidgetPickerDialog(this, R.layout.dialog_addwidget);
        dialog.buttonListener = new AddWidgetClickListener(this, dialog);
        dialog.show(Launcher.instance.getSupportFragmentManager(), "");
    }

    /**
     * Used for slots past the end of the widget list. INVISIBLE keeps the slot's space, so the row
     * keeps its layout.
     */
    final void hideWidgetSlot(View view, int id) {
        TextView widget = (TextView) view.findViewById(id);
        widget.setVisibility(View.INVISIBLE);
    }

    final void bindWidgetSlot(View view, int id, AntWidgetInfo info, View.OnClickListener listener) {
        TextView widget = (TextView) view.findViewById(id);
        // For example, a resId of weather looks up string antwidget_weather and drawable
        // ic_weather.
        String txt = "antwidget_" + info.resId;
        String drawable = "ic_" + info.resId;
        widget.setText(context.getResources().getIdentifier(txt, "string", context.getPackageName()));
        int resId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
        Drawable icon = context.getResources().getDrawable(resId);
        // The 56 dp icon square is converted to pixels for the screen density, for example 112 px
        // at density 2.0.
        int iconSize = DisplayUtil.dipToPx(context, 56);
        Drawable alreadyBadge = context.getResources().getDrawable(R.drawable.addwidget_already);
        WidgetIconDrawable badgedIcon = new WidgetIconDrawable(
                context,
                icon,
                info.enabled == 1 ? alreadyBadge : null);
        // setCompoundDrawables uses the drawable's bounds as given, so without this line the icon
        // would have zero size.
        badgedIcon.setBounds(0, 0, iconSize, iconSize);
        widget.setCompoundDrawables(null, badgedIcon, null, null);
        widget.setVisibility(View.VISIBLE);
        widget.setOnClickListener(listener);
        // The tag carries the widget info that WidgetClickListener reads on click.
        widget.setTag(info);
    }

    /** Draws the widget icon with an optional badge in its bottom right corner. */
    private static class WidgetIconDrawable extends Drawable {

        private Drawable icon, badge;

        /**
         * The badge edge length in pixels, 24 dp at the screen density.
         */
        private int badgeSize;

        private WidgetIconDrawable(Context ctx, Drawable icon, Drawable badge) {
            this.icon = icon;
            this.badge = badge;
            badgeSize = DisplayUtil.dipToPx(ctx, 24);
        }

        @Override
        public void draw(Canvas canvas) {
            // The icon fills the bounds, and the badge is a square anchored at the bottom right.
            // For example, bounds 0,0,112,112 with badgeSize 48 place the badge at 64,64 to
            // 112,112.
            Rect bounds = getBounds();
            icon.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            icon.draw(canvas);
            if (badge != null) {
                badge.setBounds(bounds.right - badgeSize, bounds.bottom - badgeSize, bounds.right, bounds.bottom);
                badge.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }
}
