/*
 * Handles the result of the category check. It records the check time and, if any mappings came
 * back, broadcasts them as action_promptsort for LauncherReceiver.
 */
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
  final BackgroundChecker manager;

  SortMappingCallback(BackgroundChecker checker)
  {
    this.manager = checker;
  }

  @Override
  public void onSuccess(ArrayList<AppMapping> mappings)
  {
    // The time is stored even when the result is null or empty.
    Setting.AppCategory.setCategoryCheckTime(this.manager.context, System.currentTimeMillis());
    if ((mappings != null) && (mappings.size() > 0))
    {
      Intent intent = new Intent("action_promptsort");
      // An ArrayList of AppMapping goes in as a Serializable extra; LauncherReceiver reads it back
      // as a List.
      intent.putExtra("list", mappings);
      LocalBroadcastManager.getInstance(this.manager.context).sendBroadcast(intent);

      // Fall back to a notification when the launcher is not ready to show the prompt
      if ((Launcher.instance == null) || !Launcher.instance.isReady())
        this.manager.notifySort(mappings);
    }
  }
}
