package com.ant.launcher.view.wallpaper;

import android.app.ProgressDialog;

import com.ant.launcher.R;

class WallpaperProgressCallback extends com.c.a.h {

    final WallpaperInfoActivity activity;
    ProgressDialog progressDialog;

    WallpaperProgressCallback(WallpaperInfoActivity wallpaperinfoactivity) {
        super();
        progressDialog = null;
        activity = wallpaperinfoactivity;
    }

    /**
     * The dialog can't be dismissed by back or by outside taps, so it stays until b() dismisses
     * it.
     */
    public void a() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.set_wallpapering));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void b() {
        // The null check makes b() a no-op before a() or on a second call.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
