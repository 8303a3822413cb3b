/*
 * The OK button handler for the restart dialog. It sets Launcher's restart flag, resets the
 * model's loader flags, and then relaunches this app's launcher activity in a fresh task.
 */
package com.ant.launcher.view.menu;

import android.content.DialogInterface;
import android.content.Intent;

import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherApp;

class RebootConfirmListener implements DialogInterface.OnClickListener {

    final AntSettingFragment settingFragment;

    RebootConfirmListener(AntSettingFragment fragment) {
        settingFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Launcher.restartRequested = true;
        LauncherApp.getInstance().getModel().resetLoaderFlags(true, true);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TASK together with NEW_TASK clears the existing task before the launch, and
        // setPackage limits the resolution to this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(settingFragment.getActivity().getPackageName());
        settingFragment.startActivity(intent);
    }
}
