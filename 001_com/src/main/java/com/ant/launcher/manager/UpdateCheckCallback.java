/*
 * Turns the server's update answer into UI. No answer or type 0 shows an up-to-date toast, type 1
 * opens the optional update dialog and type 2 the mandatory one. Any other type does nothing, and
 * errors are only printed.
 */
package com.ant.launcher.manager;

import android.widget.Toast;

import com.ant.launcher.R;
import com.ant.launcher.domain.UpdateInfo;
import com.async.task.LoadCallback;

class UpdateCheckCallback extends LoadCallback<UpdateInfo> {

    final UpdateChecker checker;

    UpdateCheckCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        if (info == null || info.updateType == 0) {
            Toast.makeText(checker.context, R.string.latest_version,
                    Toast.LENGTH_LONG).show();
        } else {
            switch (info.updateType) {
                case 1:
                    checker.showUpdateDialog(info);
                    break;
                case 2:
                    checker.showMandatoryUpdate(info);
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable exception) {
        if (exception != null) {
            exception.printStackTrace();
        }
    }
}
