/*
 * Runs SortPromptTask through a new SortPromptClickListener built from the same prompts, fragment
 * and list. SortDetailResultCallback shows progress through this listener's own progressDialog
 * field.
 */
package com.ant.launcher.manager;

import android.app.ProgressDialog;
import android.view.View;

import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.BottomDialogFragment;
import com.async.task.Tasks;

import java.util.List;

/**
 * Confirm button of the detail dialog. It closes the dialog and applies the mappings as the prompt does.
 */
class SortDetailClickListener
  implements View.OnClickListener
{
  final PromptManager prompts;
  final BottomDialogFragment fragment;
  final List list;
  ProgressDialog progressDialog;

  SortDetailClickListener(PromptManager prompts, BottomDialogFragment fragment, List list)
  {
    this.prompts = prompts;
    this.fragment = fragment;
    this.list = list;
    this.progressDialog = null;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.dismiss();
    // The inner SortPromptClickListener only carries prompts and list to the worker; its
    // progressDialog stays unused.
    Tasks.create(new SortPromptTask(new SortPromptClickListener(prompts, fragment, list))).execute(new SortDetailResultCallback(this));
    Analytics.onEvent("Vk");
  }
}
