/*
 * Lays out the city search results as a vertical list with LinearLayoutManager's default settings.
 */
package com.ant.launcher.view.weather;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The city list, one row under the other.
 */
class CityLayoutManager extends LinearLayoutManager {

    CityLayoutManager(Context context, CitySearchActivity activity) {
        super(context);
    }
}
