/*
 * Confirm button of the sort prompt. It dismisses the dialog and runs SortPromptTask, which reads
 * prompts and list from this listener. SortPromptResultCallback keeps the progress dialog in
 * progressDialog.
 */
package com.ant.launcher.manager;

import android.app.ProgressDialog;
import android.view.View;

import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.BottomDialogFragment;
import com.async.task.Tasks;

import java.util.List;

class SortPromptClickListener
  implements View.OnClickListener
{
  final PromptManager prompts;
  final BottomDialogFragment fragment;
  final List list;
  ProgressDialog progressDialog;

  SortPromptClickListener(PromptManager prompts, BottomDialogFragment fragment, List list)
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
    Tasks.create(new SortPromptTask(this)).execute(new SortPromptResultCallback(this));
    Analytics.onEvent("Vk");
  }
}
