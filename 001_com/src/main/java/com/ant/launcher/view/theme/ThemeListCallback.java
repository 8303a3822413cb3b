/*
 * Receives the asynchronous theme list for ThemeFragment, showing its progress bar while loading
 * and hiding it at the end. On success the built-in themes are prepended, and the adapter is given
 * the list and notified. A null list, or a fragment no longer attached to an activity, leaves the
 * grid unchanged.
 */
package com.ant.launcher.view.theme;

import android.view.View;

import com.ant.launcher.domain.AntTheme;
import com.async.task.LoadCallback;

import java.util.List;

class ThemeListCallback extends LoadCallback<List<AntTheme>> {

    final ThemeFragment fragment;

    ThemeListCallback(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<AntTheme> themes) {
        if (themes == null || fragment.getActivity() == null) {
            return;
        }
        // The built-in themes are inserted into the same list object the adapter then keeps,
        // before the notification redraws the grid.
        fragment.addThemes(themes);
        fragment.adapter.setThemes(themes);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        fragment.progressBar.setVisibility(View.GONE);
    }

}
