/*
 * Title-less dialog fragment that listens for the system's ACTION_CLOSE_SYSTEM_DIALOGS broadcast
 * through a CloseSystemDialogReceiver that holds this fragment. The receiver is registered with
 * the activity in onCreate and unregistered in onDestroy, so the fragment must be attached to its
 * activity at both points.
 */
package com.ant.launcher.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.base.BaseDialogFragment;
import com.ant.launcher.R;

public class SystemDialogFragment extends BaseDialogFragment {
    private final BroadcastReceiver closeReceiver = new CloseSystemDialogReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        getActivity().registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set here because the dialog window exists by the time the view is created.
        getDialog().getWindow().setWindowAnimations(R.style.dialogfragment);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
