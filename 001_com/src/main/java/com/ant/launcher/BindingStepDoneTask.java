package com.ant.launcher;

import android.util.Log;

class BindingStepDoneTask implements Runnable {
    final LauncherModel.LoaderTask model;

    BindingStepDoneTask(LauncherModel.LoaderTask model) {
        this.model = model;
    }

    @Override
    public void run() {
        // The flag is set and notify is called under the model's monitor, so a thread waiting on
        // the model sees stepFinished as true when it wakes.
        synchronized (model) {
            // Signal that the binding step is done
            model.stepFinished = true;
            Log.d("Launcher.Model", "done with previous binding step");
            model.notify();
        }
    }
}
