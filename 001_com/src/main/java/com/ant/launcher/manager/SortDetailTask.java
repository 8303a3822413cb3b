package com.ant.launcher.manager;

import android.content.Context;

import com.ant.launcher.LauncherApp;
import com.async.task.Task;
import com.async.task.Worker;

class SortDetailTask implements Worker {

    final SortDetailClickListener holder;

    SortDetailTask(SortDetailClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void doWork(Context context, Task loader) {
        loader.setResult(LauncherApp.getInstance().getDataManager()
                .load(this.holder.prompts.id, this.holder.list));
    }
}
