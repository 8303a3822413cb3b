package com.ant.launcher.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.launcher.Setting;
import com.ant.launcher.domain.UpdateInfo;
import com.async.task.LoadCallback;

class BackgroundUpdateCallback extends LoadCallback<UpdateInfo>
{
  final BackgroundChecker manager;

  BackgroundUpdateCallback(BackgroundChecker checker)
  {
    this.manager = checker;
  }

  @Override
  public void onSuccess(UpdateInfo info)
  {
    // The check time is stored even when the server returns nothing.
    Setting.AppVersion.setAppCheckTime(this.manager.context, System.currentTimeMillis());
    if (info != null)
    {
      // Type 1 gets a notification and type 2 gets a forced prompt through PromptManager. Any
      // other type is ignored.
      if (info.updateType == 1)
      {
        this.manager.notifyUpdate(info);
      }
      else if (info.updateType == 2)
      {
        Intent intent = new Intent("action_forceupdate");
        intent.putExtra("info", info);
        LocalBroadcastManager.getInstance(this.manager.context).sendBroadcast(intent);
      }
    }
  }
}
