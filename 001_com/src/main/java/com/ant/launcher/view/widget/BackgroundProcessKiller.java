package com.ant.launcher.view.widget;

import android.app.ActivityManager;
import android.content.Context;

import com.ant.util.Logger;

import java.util.List;

/**
 * Asks the system to kill background processes of every running app except this app's own process
 * and com.ant.launcher.
 */
class BackgroundProcessKiller implements com.async.task.Worker {

    final BoostIcon icon;

    BackgroundProcessKiller(BoostIcon boostIcon) {
        this.icon = boostIcon;
    }

    @Override
    public void doWork(Context context, com.async.task.Task arg) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // This is a snapshot, so processes started later are not visited.
        List<ActivityManager.RunningAppProcessInfo> mRuningProcessList = mActivityManager
                .getRunningAppProcesses();

        String pkgName = context.getApplicationInfo().processName;

        for (ActivityManager.RunningAppProcessInfo proccessInfo : mRuningProcessList) {
            // Each log line queries the running process list again, only to get its size.
            Logger.error(proccessInfo.processName + "  " + proccessInfo.importance
                    + "  " + proccessInfo.lru + "-->"
                    + mActivityManager.getRunningAppProcesses().size());
            String proccessName = proccessInfo.processName;
            if (proccessName.equals(pkgName) || proccessName.equals("com.ant.launcher")) {
                continue;
            }

            Logger.error(proccessInfo.importance + "  " + proccessInfo.lru + "-->"
                    + mActivityManager.getRunningAppProcesses().size());
            // Requires the KILL_BACKGROUND_PROCESSES permission.
            mActivityManager.killBackgroundProcesses(proccessName);
            try {
                // Pauses 20 ms per process, blocking the calling thread for the whole loop.
                Thread.sleep(20L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
    }
}
