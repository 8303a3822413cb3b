package com.ant.launcher.view.wallpaper;

import android.app.ProgressDialog;

import com.ant.launcher.R;
import com.async.task.LoadCallback;

class WallpaperProgressCallback extends LoadCallback {

    final WallpaperInfoActivity activity;
    ProgressDialog progressDialog;

    WallpaperProgressCallback(WallpaperInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog can't be dismissed by back or by outside taps, so it stays until onFinish() dismisses
     * it.
     */
    public void onStart() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.set_wallpapering));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void onFinish() {
        // The null check makes onFinish() a no-op before onStart() or on a second call.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
