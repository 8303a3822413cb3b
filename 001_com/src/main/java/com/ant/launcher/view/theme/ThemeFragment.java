/*
 * Shows the remote theme catalogue in a two-column grid, with the built-in themes placed first.
 * onViewCreated attaches an empty adapter and calls loadThemes. loadThemes starts an asynchronous
 * fetch through CategoryProvider with a ThemeListCallback. That callback shows and hides
 * progressBar, and on success calls addThemes before handing the list to the adapter. adapter and
 * progressBar have package access so the callback can reach them.
 */
package com.ant.launcher.view.theme;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.GridSpacingDecoration;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.data.ThemeRepository;

import java.util.List;

public class ThemeFragment extends Fragment {

    private RecyclerView recyclerView;

    /**
     * ThemeListCallback sets the theme list on this adapter and notifies it.
     */
    ThemeAdapter adapter;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Analytics.onEvent("H");
        return inflater.inflate(R.layout.fragment_theme, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                (int) getResources().getDimension(R.dimen.theme_list_space)));

        // The sizing matches LocalThemeActivity: the screen width minus four spacings, half of
        // that per column, then a 16:9 height.
        float adapterWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        adapterWidth -= (4 * getResources().getDimension(R.dimen.theme_list_space));

        // Two columns, previews in a 16:9 portrait ratio
        int itemHeight = (int) ((adapterWidth / 2f) * 16 / 9f);

        adapter = new ThemeAdapter(getActivity(), itemHeight);
        // The adapter is attached with no list, so the grid stays empty until the callback
        // succeeds.
        recyclerView.setAdapter(adapter);
        loadThemes();

    }

    /**
     * The given list is changed in place, with the built-in themes inserted at index 0 so they
     * appear first. The list must therefore support insertion.
     */
    public void addThemes(List themes) {
        themes.addAll(0, new ThemeRepository().getBuiltInThemes(getActivity()));
    }

    /**
     * Each call starts a new request, which reports through a new ThemeListCallback.
     */
    public void loadThemes() {
        CategoryProvider.getInstance().getThemes().execute(new ThemeListCallback(this));
    }

    /**
     * Opens the grid of themes already stored on the device.
     */
    public void openLocalThemes() {
        Intent intent = new Intent(getActivity(), LocalThemeActivity.class);
        startActivity(intent);
        Analytics.onEvent("Db");
    }
}
