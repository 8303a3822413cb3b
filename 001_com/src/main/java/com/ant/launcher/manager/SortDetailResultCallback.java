/*
 * Reports the sort task started from the detail dialog. onStart creates a progress dialog and
 * stores it in the click listener, where onSuccess or onError closes it and clears the field.
 */
package com.ant.launcher.manager;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ant.launcher.R;
import com.async.task.LoadCallback;

import java.util.ArrayList;

class SortDetailResultCallback extends LoadCallback<ArrayList<Long>>
{
  final SortDetailClickListener clickListener;

  SortDetailResultCallback(SortDetailClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onStart()
  {
    this.clickListener.progressDialog = new ProgressDialog(this.clickListener.prompts.launcher);
    this.clickListener.progressDialog.setMessage(this.clickListener.prompts.launcher.getString(R.string.sortting));
    // Neither back nor an outside touch closes it, so it stays until the task reports back.
    this.clickListener.progressDialog.setCancelable(false);
    this.clickListener.progressDialog.setCanceledOnTouchOutside(false);
    this.clickListener.progressDialog.show();
  }

  @Override
  public void onSuccess(ArrayList<Long> screenIds)
  {
    // A null result skips the workspace refresh and toast, but the dialog below is still closed.
    if (screenIds != null)
    {
      this.clickListener.prompts.launcher.getWorkspace().onSortFinished();
      Toast.makeText(this.clickListener.prompts.launcher, R.string.sort_over, Toast.LENGTH_SHORT).show();
    }
    if (this.clickListener.progressDialog != null)
    {
      this.clickListener.progressDialog.dismiss();
      this.clickListener.progressDialog = null;
    }
  }

  @Override
  public void onError(Throwable error)
  {
    // On failure only the dialog closes; no message is shown.
    if (this.clickListener.progressDialog != null)
    {
      this.clickListener.progressDialog.dismiss();
      this.clickListener.progressDialog = null;
    }
  }
}
