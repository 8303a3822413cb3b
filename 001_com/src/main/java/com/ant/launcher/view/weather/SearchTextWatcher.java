/*
 * Reacts to each edit of the search field once it is applied. A non-empty field starts a new
 * search, and an emptied field calls refreshList instead of searching.
 */
package com.ant.launcher.view.weather;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types; an emptied field shows the location row alone again.
 */
class SearchTextWatcher implements TextWatcher {

    final CitySearchActivity activity;

    SearchTextWatcher(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so one edit triggers at most one search or one reset.
        if (s.length() == 0) {
            activity.refreshList();
        } else {
            activity.searchCities();
        }
    }
}
