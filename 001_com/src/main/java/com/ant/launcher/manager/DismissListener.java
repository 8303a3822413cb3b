/*
 * Closes the optional update dialog when its cancel button is pressed and does nothing else.
 */
package com.ant.launcher.manager;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;

    DismissListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
