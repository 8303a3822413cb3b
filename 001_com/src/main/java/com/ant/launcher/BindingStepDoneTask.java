package com.ant.launcher;

import android.util.Log;

class BindingStepDoneTask implements Runnable {
    final LauncherModel.LoaderTask loaderTask;

    BindingStepDoneTask(LauncherModel.LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public void run() {
        // The flag is set and notify is called under the loader task's monitor, so a thread waiting
        // on it sees stepFinished as true when it wakes.
        synchronized (loaderTask) {
            // Signal that the binding step is done
            loaderTask.stepFinished = true;
            Log.d("Launcher.Model", "done with previous binding step");
            loaderTask.notify();
        }
    }
}
