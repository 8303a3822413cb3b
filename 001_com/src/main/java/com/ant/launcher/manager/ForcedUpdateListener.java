package com.ant.launcher.manager;

import android.content.DialogInterface;

import com.ant.launcher.common.Analytics;
import com.ant.launcher.domain.UpdateInfo;

class ForcedUpdateListener implements DialogInterface.OnClickListener {

    final PromptManager owner;

    final UpdateInfo info;

    ForcedUpdateListener(PromptManager owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        AppUpdater.getInstance(owner.launcher).download(info.updateUrl);
        Analytics.onEvent("Vl");
    }
}
