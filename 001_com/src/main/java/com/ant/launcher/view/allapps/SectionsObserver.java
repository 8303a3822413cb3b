package com.ant.launcher.view.allapps;

import android.support.v7.widget.RecyclerView;

class SectionsObserver extends RecyclerView.AdapterDataObserver {

    final CharIndexBar bar;

    SectionsObserver(CharIndexBar bar) {
        this.bar = bar;
    }

    @Override
    public void onChanged() {
        // getSections() must return an Integer[], or this cast throws.
        bar.setSections(
                (Integer[])bar.adapter.getSections());
    }
}
