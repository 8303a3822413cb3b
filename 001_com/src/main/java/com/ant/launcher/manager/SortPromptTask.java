/*
 * Worker that places the mapped apps through the app model. It uses the launcher and mapping list
 * held by the click listener it was built with.
 */
package com.ant.launcher.manager;

import android.content.Context;

import com.ant.launcher.LauncherApp;
import com.async.task.Task;
import com.async.task.Worker;

class SortPromptTask
  implements Worker
{
  final SortPromptClickListener clickListener;

  SortPromptTask(SortPromptClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void doWork(Context context, Task task)
  {
    // Whatever addMappedApps returns is handed to SortPromptResultCallback.onSuccess as the task
    // result.
    task.setResult(LauncherApp.getInstance().getModel().addMappedApps(this.clickListener.prompts.launcher, this.clickListener.list));
  }
}
