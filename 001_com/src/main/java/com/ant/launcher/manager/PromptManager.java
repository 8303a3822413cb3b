package com.ant.launcher.manager;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.UpdateInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows sort and forced-update prompts inside the launcher and holds them back until loading has
 * finished. There is one instance per process.
 */
public class PromptManager
{
  /**
   * Static because LauncherReceiver sets it directly. Once it is true it stays true.
   */
  volatile static boolean loaded = false;
  private static PromptManager instance;
  private BroadcastReceiver receiver = new LauncherReceiver(this);
  Launcher launcher;
  // Prompts waiting until the launcher has finished loading
  LinkedList<Runnable> pendingTasks;

  /**
   * The receiver is registered only here, so it stays with the first instance. Later calls to
   * getInstance only swap the launcher.
   */
  private PromptManager(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;

    this.pendingTasks = new LinkedList();

    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("action_promptsort");
    localIntentFilter.addAction("action_forceupdate");
    localIntentFilter.addAction("com.ant.launcher.loadover");
    localIntentFilter.addAction("app_invalidate");

    LocalBroadcastManager.getInstance(paramLauncher).registerReceiver(this.receiver, localIntentFilter);
  }

  /**
   * Each call replaces the launcher with the one passed in, so prompts show on the most recent
   * activity.
   */
  public static PromptManager getInstance(Launcher paramLauncher)
  {
    if (instance == null) {
      instance = new PromptManager(paramLauncher);
    }
    instance.launcher = paramLauncher;
    return instance;
  }

  public boolean isLoaded()
  {
    return this.loaded;
  }

  /**
   * Does nothing until loaded is set. It polls until the queue is empty, so tasks added during the
   * loop also run in this pass, in the order they were added.
   */
  public void runPendingTasks()
  {
    if ((this.loaded) && (this.pendingTasks != null) && (this.pendingTasks.size() > 0))
      while (true)
      {
        Runnable localRunnable = (Runnable)this.pendingTasks.poll();
        if (localRunnable == null)
          break;
        localRunnable.run();
      }
  }

  /**
   * Only queues the prompt. It appears at the next runPendingTasks call after loading.
   */
  public void enqueueSortPrompt(List<AppMapping> paramList)
  {
    this.pendingTasks.add(new PendingSortRunnable(this, paramList));
  }

  final void showSortPrompt(List<AppMapping> paramList)
  {
    NotificationManager localNotificationManager = (NotificationManager)this.launcher.getSystemService("notification");
    // Removes the sort notice (id 2) posted by BackgroundChecker.notifySort, because this prompt
    // takes its place.
    localNotificationManager.cancel(2);

    SortPromptFragment localSortPromptFragment = new SortPromptFragment(this, R.layout.dialog_popup, paramList);

    SortPromptClickListener localSortPromptClickListener = new SortPromptClickListener(this, localSortPromptFragment, paramList);
    localSortPromptFragment.buttonListener = localSortPromptClickListener;
    localSortPromptFragment.show(this.launcher.getSupportFragmentManager(), "");
  }

  final void showSortDetail(List<AppMapping> paramList)
  {
    SortDetailFragment localSortDetailFragment = new SortDetailFragment(this, R.layout.dialog_sort_detail, paramList);
    SortDetailClickListener localSortDetailClickListener = new SortDetailClickListener(this, localSortDetailFragment, paramList);
    localSortDetailFragment.buttonListener = localSortDetailClickListener;
    localSortDetailFragment.show(this.launcher.getSupportFragmentManager(), "");
  }

  void showUpdateDialog(UpdateInfo paramUpdateInfo)
  {
    // The dialog cannot be cancelled, so its single button, handled by MenuDownloadListener, is
    // the only way to leave it.
    AlertDialog localAlertDialog = new AlertDialog.Builder(this.launcher).setTitle(R.string.app_name).setMessage(paramUpdateInfo.content).setPositiveButton(17039370, new MenuDownloadListener(this, paramUpdateInfo)).create();

    localAlertDialog.setCancelable(false);
    localAlertDialog.setCanceledOnTouchOutside(false);
    localAlertDialog.show();
  }
}
