package com.ant.launcher.manager;

import android.content.Context;

import com.ant.launcher.LauncherApp;
import com.async.task.Task;
import com.async.task.Worker;

class SortPromptTask extends Object
  implements Worker
{
  final SortPromptClickListener clickListener;

  SortPromptTask(SortPromptClickListener paramSortPromptClickListener)
  {
    this.clickListener = paramSortPromptClickListener;
  }

  @Override
  public void doWork(Context paramContext, Task paramTask)
  {
    // Whatever applyMappings returns is handed to SortPromptResultCallback.onSuccess as the task
    // result.
    paramTask.setResult(LauncherApp.getInstance().getModel().addMappedApps(this.clickListener.prompts.launcher, this.clickListener.list));
  }
}
