/*
 * Dismisses the given dialog fragment whenever the broadcast it is registered for arrives. Only a
 * fragment still added to its activity is dismissed, and the state-loss variant lets the dismissal
 * go through even after the activity has saved its state.
 */
package com.ant.launcher.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its dialog when the system asks dialogs to close, as on the Home key.
 */
public class CloseSystemDialogReceiver extends BroadcastReceiver {

    private final SystemDialogFragment fragment;

    public CloseSystemDialogReceiver(SystemDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
