/*
 * Runs a polling loop for the WeightWatcher view. Message 1 starts it by sending 3. Message 3
 * compares the tracked process ids with the child rows, then either updates each row or rebuilds
 * the list, and posts itself again 5 seconds later. Message 2 stops the loop by removing any
 * pending 3.
 */
package com.ant.launcher;

import android.os.Handler;
import android.os.Message;

class WeightWatcherHandler extends Handler {

    final WeightWatcher watcher;

    WeightWatcherHandler(WeightWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                watcher.handler.sendEmptyMessage(3);
                break;
            case 3:
                // memoryTracker must already have been set by the service connection before a 3 is
                // handled.
                int[] runningApps = watcher.memoryTracker.getProcessIds();
                int count = watcher.getChildCount();
                // Rows are updated in place only while the counts match and each row's pid is
                // still running; the first missing pid triggers updateList and ends the row loop.
                if (runningApps.length == count) {
                    int i = 0;
                    while (i < count) {
                        WeightWatcher.ProcessWatcher processWatcher = (WeightWatcher.ProcessWatcher) watcher.getChildAt(i);
                        if (WeightWatcher.indexOf(runningApps, processWatcher.getPid()) >= 0) {
                            processWatcher.update();
                            i++;
                        } else {
                            watcher.updateList();
                            break;
                        }
                    }
                } else {
                    watcher.updateList();
                }
                watcher.handler.sendEmptyMessageDelayed(3, 5000L);
                break;
            case 2:
                watcher.handler.removeMessages(3);
                break;
        }
    }
}
