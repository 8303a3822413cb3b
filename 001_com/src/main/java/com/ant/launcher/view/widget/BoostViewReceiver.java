/*
 * On each broadcast it is registered for, sets the boost icon's progress to the value returned by
 * the icon's getMemoryUsage.
 */
package com.ant.launcher.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BoostViewReceiver extends BroadcastReceiver {

    final BoostView view;

    BoostViewReceiver(BoostView boostView) {
        super();
        this.view = boostView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.boostIcon.setProgress(view.boostIcon.getMemoryUsage());
    }
}
