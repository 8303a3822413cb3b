/*
 * Reloads the weather view from storage whenever the observed content changes, with callbacks
 * delivered on the handler given at construction.
 */
package com.ant.launcher.view.widget;

import android.database.ContentObserver;
import android.os.Handler;

class WeatherContentObserver extends ContentObserver {

    final WeatherView view;

    WeatherContentObserver(WeatherView weatherView, Handler handler) {
        super(handler);
        this.view = weatherView;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        view.refreshWeather();
    }
}
