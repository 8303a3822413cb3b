package com.ant.launcher.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.launcher.Setting;
import com.ant.launcher.domain.UpdateInfo;
import com.async.task.LoadCallback;

class UpdateCheckCallback2 extends LoadCallback<UpdateInfo>
{
  final UpdateChecker2 manager;

  UpdateCheckCallback2(UpdateChecker2 paramUpdateChecker2)
  {
    this.manager = paramUpdateChecker2;
  }

  @Override
  public void onSuccess(UpdateInfo paramUpdateInfo)
  {
    // The check time is stored even when the server returns nothing.
    Setting.AppVersion.setAppCheckTime(this.manager.context, System.currentTimeMillis());
    if (paramUpdateInfo != null)
    {
      // Type 1 gets a notification and type 2 gets a forced prompt through PromptManager. Any
      // other type is ignored.
      if (paramUpdateInfo.updateType == 1)
      {
        this.manager.notifyUpdate(paramUpdateInfo);
      }
      else if (paramUpdateInfo.updateType == 2)
      {
        Intent localIntent = new Intent("action_forceupdate");
        localIntent.putExtra("info", paramUpdateInfo);
        LocalBroadcastManager.getInstance(this.manager.context).sendBroadcast(localIntent);
      }
    }
  }
}
