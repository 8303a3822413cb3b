/*
 * Queued by LauncherReceiver when a forced-update broadcast arrives before the launcher is ready.
 * It shows the update dialog once pending tasks run.
 */
package com.ant.launcher.manager;

import com.ant.launcher.domain.UpdateInfo;

class UpdatePromptRunnable
  implements Runnable
{
  final LauncherReceiver receiver;
  final UpdateInfo info;

  UpdatePromptRunnable(LauncherReceiver receiver, UpdateInfo info)
  {
    this.receiver = receiver;
    this.info = info;
  }

  @Override
  public void run()
  {
    this.receiver.prompts.showUpdateDialog(this.info);
  }
}
