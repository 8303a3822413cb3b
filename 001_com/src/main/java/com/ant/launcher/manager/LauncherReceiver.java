/*
 * Routes local broadcasts to PromptManager. A sort prompt or a forced-update dialog is shown at
 * once when the launcher is ready; otherwise it is queued as a runnable in the shared pendingTasks
 * list. The load-over broadcast sets the static loaded flag and drains that list, and the
 * invalidate broadcast refreshes the launcher's views.
 */
package com.ant.launcher.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ant.launcher.Launcher;
import com.ant.launcher.domain.UpdateInfo;

import java.util.List;

class LauncherReceiver extends BroadcastReceiver
{
  final PromptManager prompts;

  LauncherReceiver(PromptManager prompts)
  {
    this.prompts = prompts;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("action_promptsort"))
    {
      // The list is the one SortMappingCallback puts under the "list" extra.
      List mappings = (List)intent.getSerializableExtra("list");
      // Readiness is read from Launcher.instance here, but from prompts.launcher for the forced
      // update.
      if ((Launcher.instance == null) || (!Launcher.instance.isReady()))
      {
        this.prompts.pendingTasks.add(new SortPromptRunnable(this, mappings));
      }
      else
      {
        this.prompts.showSortPrompt(mappings);
      }
    }
    else if (action.equals("action_forceupdate"))
    {
      UpdateInfo info = (UpdateInfo)intent.getSerializableExtra("info");
      if (!this.prompts.launcher.isReady())
        this.prompts.pendingTasks.add(new UpdatePromptRunnable(this, info));
      else
        this.prompts.showUpdateDialog(info);
    }
    else if (action.equals("app_invalidate"))
    {
      this.prompts.launcher.getWorkspace().invalidateApps();
      this.prompts.launcher.getAppsView().refresh();
      this.prompts.launcher.getHotseat().refreshIcons();
      this.prompts.launcher.refreshViews();
    }
    else if (action.equals("com.ant.launcher.loadover"))
    {
      // loaded must be set before runPendingTasks, because that method runs nothing while the flag
      // is false.
      PromptManager.loaded = true;
      this.prompts.launcher.onLoadOver();

      this.prompts.runPendingTasks();
    }
  }
}
