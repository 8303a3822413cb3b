/*
 * Runs as a background worker that asks the system to kill each running app process except this
 * app's own process and the one named com.ant.launcher. It logs each process's name, importance
 * and LRU rank, along with the live process count, as it goes.
 */
package com.ant.launcher.view.widget;

import android.app.ActivityManager;
import android.content.Context;

import com.ant.util.Logger;

import java.util.List;

class BackgroundProcessKiller implements com.async.task.Worker {

    final BoostIcon icon;

    BackgroundProcessKiller(BoostIcon boostIcon) {
        this.icon = boostIcon;
    }

    @Override
    public void doWork(Context context, com.async.task.Task task) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
                .getRunningAppProcesses();

        // This is the process name this app runs under, and the loop below uses it to skip itself.
        String ownProcessName = context.getApplicationInfo().processName;

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            Logger.error(processInfo.processName + "  " + processInfo.importance
                    + "  " + processInfo.lru + "-->"
                    + activityManager.getRunningAppProcesses().size());
            String processName = processInfo.processName;
            if (processName.equals(ownProcessName) || processName.equals("com.ant.launcher")) {
                continue;
            }

            Logger.error(processInfo.importance + "  " + processInfo.lru + "-->"
                    + activityManager.getRunningAppProcesses().size());
            // The system call affects only processes in the background. The 20 ms pause after each
            // request spaces out the kills, and an interrupt is printed while the loop carries on.
            activityManager.killBackgroundProcesses(processName);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
    }
}
