/*
 * Starts a city search when Enter is released in the search field, and passes every other key on.
 */
package com.ant.launcher.view.weather;

import android.view.KeyEvent;
import android.view.View;

/**
 * The Enter key of the search field searches.
 */
class SearchKeyListener implements View.OnKeyListener {

    final CitySearchActivity activity;

    SearchKeyListener(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press searches once. Returning true consumes only the
        // release, because the Enter key-down still reaches the false branch.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.searchCities();
            return true;
        }
        return false;
    }
}
