/*
 * Queued by LauncherReceiver when a sort broadcast arrives before the launcher is ready. It
 * reaches PromptManager through that receiver.
 */
package com.ant.launcher.manager;

import java.util.List;

class SortPromptRunnable
  implements Runnable
{
  final LauncherReceiver receiver;
  final List list;

  SortPromptRunnable(LauncherReceiver receiver, List mappings)
  {
    this.receiver = receiver;
    this.list = mappings;
  }

  @Override
  public void run()
  {
    this.receiver.prompts.showSortPrompt(this.list);
  }
}
