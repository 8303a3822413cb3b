package com.ant.launcher.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.launcher.Launcher;
import com.ant.launcher.Setting;
import com.ant.launcher.domain.AppMapping;
import com.async.task.LoadCallback;

import java.util.ArrayList;

class SortMappingCallback extends LoadCallback<ArrayList<AppMapping>>
{
  final UpdateChecker2 manager;

  SortMappingCallback(UpdateChecker2 paramUpdateChecker2)
  {
    this.manager = paramUpdateChecker2;
  }

  @Override
  public void onSuccess(ArrayList<AppMapping> paramArrayList)
  {
    // The time is stored before the list is checked, so an empty answer still counts as a check.
    Setting.AppCategory.setCategoryCheckTime(this.manager.context, System.currentTimeMillis());
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      Intent localIntent = new Intent("action_promptsort");
      localIntent.putExtra("list", paramArrayList);
      // This broadcast is always sent, and the receiver queues it until the launcher is ready. So
      // when the launcher is not ready, the user can get both the queued prompt and the
      // notification.
      LocalBroadcastManager.getInstance(this.manager.context).sendBroadcast(localIntent);

      // Fall back to a notification when the launcher is not ready to show the prompt
      if ((Launcher.instance == null) || !Launcher.instance.isReady())
        this.manager.notifySort(paramArrayList);
    }
  }
}
