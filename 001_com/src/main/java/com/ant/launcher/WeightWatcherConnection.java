/*
 * Links a WeightWatcher to the MemoryTracker service: on connect it stores the service obtained
 * from the local binder and refreshes the list, and on disconnect it clears that reference.
 */
package com.ant.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ant.launcher.view.other.MemoryTracker;

class WeightWatcherConnection implements ServiceConnection {

    final WeightWatcher watcher;

    WeightWatcherConnection(WeightWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the binder to be a MemoryTracker.LocalBinder, which means a service
        // running in this process.
        watcher.memoryTracker = ((MemoryTracker.LocalBinder) iBinder).getService();
        watcher.updateList();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        watcher.memoryTracker = null;
    }
}
