/*
 * Routes broadcasts by action string to the CoreService it was built with; each action maps to one
 * service call, and unknown actions are ignored.
 */
package com.ant.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ant.launcher.manager.AppUpdater;

/**
 * CoreService's receiver: its alarms run the update, category and weather checks, a connectivity
 * change the weather check, the update notice's tap downloads the new version, and HIDE_FLOAT
 * takes the floating button and its panel off the screen.
 */
@SuppressWarnings("deprecation")
public class UpdateReceiver extends BroadcastReceiver {
    private final CoreService service;

    public UpdateReceiver(CoreService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is compared first, so a null action matches nothing instead of throwing.
        if ("com.ant.launcher.CHECK_UPDATE".equals(action)) {
            service.checkAppVersion();
        } else if ("com.ant.launcher.CHECK_APPTYOE".equals(action)) {
            service.checkAppCategory();
        } else if ("com.ant.launcher.CHECK_WEATHER".equals(action)
                || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            service.refreshWeather();
        } else if ("com.ant.launcher.update".equals(action)) {
            // The URL comes from the intent's download_url extra; AppUpdater gets the service as
            // its context.
            AppUpdater.getInstance(service).download(intent.getStringExtra("download_url"));
        } else if ("com.ant.launcher.HIDE_FLOAT".equals(action) && service.floatWindow != null) {
            service.floatWindow.closeMenu();
            service.floatWindow.detachFromWindow();
        }
    }
}
