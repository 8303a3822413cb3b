/*
 * Holds a mapping list and shows the sort prompt for it later. enqueueSortPrompt queues it until
 * pending tasks are drained.
 */
package com.ant.launcher.manager;

import java.util.List;

class PendingSortRunnable
  implements Runnable
{
  final PromptManager prompts;
  final List list;

  PendingSortRunnable(PromptManager prompts, List mappings)
  {
    this.prompts = prompts;
    this.list = mappings;
  }

  @Override
  public void run()
  {
    this.prompts.showSortPrompt(this.list);
  }
}
