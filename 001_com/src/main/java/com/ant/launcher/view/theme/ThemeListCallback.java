package com.ant.launcher.view.theme;

import android.view.View;

import com.ant.launcher.domain.AntTheme;
import com.c.a.h;

import java.util.List;

class ThemeListCallback extends h<List<AntTheme>> {

    final ThemeFragment fragment;

    ThemeListCallback(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(List<AntTheme> themes) {
        // Skips a null result or a fragment no longer attached to an activity.
        if (themes == null || fragment.getActivity() == null) {
            return;
        }
        // Built-ins are inserted into the same list before the adapter receives it.
        fragment.addThemes(themes);
        fragment.adapter.setThemes(themes);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void a() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        fragment.progressBar.setVisibility(View.GONE);
    }

}
