/*
 * Sets up a folder grid inside a ScrollView with the same sizing as the folder page fragment: a
 * FolderCellLayout of four columns by five rows with horizontal padding from the device profile.
 * Each cell is a quarter of the screen width less padding, and a fifth of the screen height less
 * the folder title height and margin.
 */
package com.ant.launcher.view.folder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import com.ant.launcher.CellLayout;
import com.ant.launcher.DeviceProfile;
import com.ant.launcher.FolderCellLayout;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;

public class FolderPageView extends ScrollView {

    Launcher launcher;
    private CellLayout cellLayout;

    /**
     * Takes the device profile from getAppState, while the fragment uses getDynamicGrid. Padding
     * is set before the cell width is computed, since that width subtracts it.
     */
    private void setupContent(Context context) {
        cellLayout = new FolderCellLayout(context);
        DeviceProfile profile = LauncherApp.getInstance().getAppState().getDeviceProfile();
        cellLayout.setOnClickListener(new FolderPageViewClickListener(this));
        cellLayout.setPadding(profile.horizontalPadding, 0, profile.horizontalPadding, 0);
        cellLayout.setGridSize(4, 5);
        setLayerType(View.LAYER_TYPE_NONE, null);
        cellLayout.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        cellLayout.setInvertIfRtl(true);
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        Resources res = context.getResources();
        int cellHeight = (int) ((metrics.heightPixels - res.getDimension(R.dimen.folder_title_height) - res.getDimension(R.dimen.folder_title_margin)) / 5F);
        cellLayout.setCellSize((metrics.widthPixels - cellLayout.getPaddingLeft() - cellLayout.getPaddingRight()) / 4, cellHeight);
        ViewCompat.setElevation(cellLayout, 50F);
    }

    protected FolderPageView() {
        super(null);
    }

}
