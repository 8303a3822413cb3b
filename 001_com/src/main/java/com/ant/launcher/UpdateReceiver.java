package com.ant.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CoreService's receiver. This plain form handles only HIDE_FLOAT, which takes the floating
 * button and its panel off the screen.
 */
public class UpdateReceiver extends BroadcastReceiver {
    private final CoreService service;

    public UpdateReceiver(CoreService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ant.launcher.HIDE_FLOAT".equals(intent.getAction()) && service.floatWindow != null) {
            service.floatWindow.closeMenu();
            service.floatWindow.detachFromWindow();
        }
    }
}
