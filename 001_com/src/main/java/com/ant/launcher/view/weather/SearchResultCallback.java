/*
 * Drives the search screen's views through the LoadCallback stages. onStart shows the searching
 * view, and onSuccess or onError first resets the list through refreshList. After that, onSuccess
 * appends the found cities to the activity's shared cities list and notifies the adapter, or shows
 * the no-data view when there are none. onFinish hides the searching view again.
 */
package com.ant.launcher.view.weather;

import android.view.View;

import com.ant.launcher.domain.CityInfo;
import com.async.task.LoadCallback;

import java.util.List;

/**
 * Lists the cities the server found below the location row, or shows the no-data view.
 */
class SearchResultCallback extends LoadCallback<List<CityInfo>> {

    final CitySearchActivity activity;

    SearchResultCallback(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.searchingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(List<CityInfo> result) {
        activity.refreshList();
        if (result == null || result.isEmpty()) {
            activity.noDataView.setVisibility(View.VISIBLE);
            return;
        }
        activity.cities.addAll(result);
        activity.cityList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable error) {
        activity.refreshList();
        activity.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        activity.searchingView.setVisibility(View.GONE);
    }
}
