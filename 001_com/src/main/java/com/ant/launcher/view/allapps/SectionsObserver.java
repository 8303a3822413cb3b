/*
 * On any adapter data change, this reloads the bar's sections from the bar's own adapter.
 */
package com.ant.launcher.view.allapps;

import android.support.v7.widget.RecyclerView;

class SectionsObserver extends RecyclerView.AdapterDataObserver {

    final CharIndexBar bar;

    SectionsObserver(CharIndexBar bar) {
        this.bar = bar;
    }

    @Override
    public void onChanged() {
        bar.setSections(bar.adapter.getSections());
    }
}
