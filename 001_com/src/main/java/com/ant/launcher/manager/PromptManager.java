/*
 * Single shared owner of the launcher's sort and forced-update prompts. Its constructor registers
 * a LauncherReceiver for four local broadcast actions. Prompts that arrive early wait as runnables
 * in pendingTasks, and runPendingTasks runs them in order once the static loaded flag is set. The
 * show methods build their dialogs on the current launcher, which getInstance replaces on every
 * call.
 */
package com.ant.launcher.manager;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.UpdateInfo;

import java.util.LinkedList;
import java.util.List;

public class PromptManager
{
  /**
   * Static and volatile, so every caller sees the value LauncherReceiver sets on the load-over
   * broadcast; the shown code only ever sets it to true.
   */
  volatile static boolean loaded = false;
  private static PromptManager instance;
  private BroadcastReceiver receiver = new LauncherReceiver(this);
  Launcher launcher;
  // Prompts waiting until the launcher has finished loading
  LinkedList<Runnable> pendingTasks;

  private PromptManager(Launcher launcher)
  {
    this.launcher = launcher;

    this.pendingTasks = new LinkedList();

    IntentFilter filter = new IntentFilter();
    filter.addAction("action_promptsort");
    filter.addAction("action_forceupdate");
    filter.addAction("com.ant.launcher.loadover");
    filter.addAction("app_invalidate");

    LocalBroadcastManager.getInstance(launcher).registerReceiver(this.receiver, filter);
  }

  public static PromptManager getInstance(Launcher launcher)
  {
    // The receiver is registered only on first creation. Later calls with another Launcher keep
    // the same receiver and queue and just repoint launcher.
    if (instance == null) {
      instance = new PromptManager(launcher);
    }
    instance.launcher = launcher;
    return instance;
  }

  public boolean isLoaded()
  {
    return this.loaded;
  }

  public void runPendingTasks()
  {
    // poll removes each task from the head before running it, so tasks run in the order they were
    // added and the list ends empty. A task added during the loop also runs in it.
    if ((this.loaded) && (this.pendingTasks != null) && (this.pendingTasks.size() > 0))
      while (true)
      {
        Runnable task = this.pendingTasks.poll();
        if (task == null)
          break;
        task.run();
      }
  }

  public void enqueueSortPrompt(List<AppMapping> mappings)
  {
    // Adds the prompt without checking loaded, so it appears only on a later runPendingTasks call.
    this.pendingTasks.add(new PendingSortRunnable(this, mappings));
  }

  final void showSortPrompt(List<AppMapping> mappings)
  {
    NotificationManager notificationManager = (NotificationManager)this.launcher.getSystemService(Context.NOTIFICATION_SERVICE);
    // Removes the sort notice (id 2) posted by BackgroundChecker.notifySort, because this prompt
    // takes its place.
    notificationManager.cancel(2);

    SortPromptFragment fragment = new SortPromptFragment(this, R.layout.dialog_popup, mappings);

    fragment.buttonListener = new SortPromptClickListener(this, fragment, mappings);
    fragment.show(this.launcher.getSupportFragmentManager(), "");
  }

  final void showSortDetail(List<AppMapping> mappings)
  {
    SortDetailFragment fragment = new SortDetailFragment(this, R.layout.dialog_sort_detail, mappings);
    fragment.buttonListener = new SortDetailClickListener(this, fragment, mappings);
    fragment.show(this.launcher.getSupportFragmentManager(), "");
  }

  void showUpdateDialog(UpdateInfo info)
  {
    // The dialog cannot be cancelled, so its single button, handled by ForcedUpdateListener, is
    // the only way to leave it.
    AlertDialog dialog = new AlertDialog.Builder(this.launcher).setTitle(R.string.app_name).setMessage(info.content).setPositiveButton(android.R.string.ok, new ForcedUpdateListener(this, info)).create();

    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
