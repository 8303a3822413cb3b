package com.ant.launcher.manager;

import android.content.Context;

import com.ant.launcher.LauncherApp;

class DataCallback implements com.c.a.a_2 {

    final SortDetailClickListener holder;

    DataCallback(SortDetailClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void a(Context context, com.c.a.c loader) {
        loader.a(LauncherApp.getInstance().getDataManager()
                .load(this.holder.prompts.id, this.holder.list));
    }
}
