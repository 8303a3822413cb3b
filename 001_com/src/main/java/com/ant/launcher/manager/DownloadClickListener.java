/*
 * Confirm button of the optional update dialog. It starts downloading the offered update URL
 * through the shared AppUpdater, which ignores the call while a download is already running.
 */
package com.ant.launcher.manager;

import android.content.DialogInterface;

import com.ant.launcher.domain.UpdateInfo;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;

    final UpdateInfo info;

    DownloadClickListener(UpdateChecker checker, UpdateInfo info) {
        this.checker = checker;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUpdater.getInstance(checker.context).download(info.updateUrl);
    }
}
