/*
 * The Cancel button handler for the restart confirmation; it only dismisses the dialog and changes
 * no settings.
 */
package com.ant.launcher.view.menu;

import android.content.DialogInterface;

class RebootCancelListener implements DialogInterface.OnClickListener {

    final AntSettingFragment settingFragment;

    RebootCancelListener(AntSettingFragment fragment) {
        settingFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
