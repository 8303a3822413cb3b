package com.ant.launcher.view.widget;

import com.async.task.LoadCallback;

/**
 * Once the weather request has finished, stops the loading spinner and shows what the table
 * holds, also when the request stored nothing.
 */
class WeatherLoadCallback extends LoadCallback {

    final WeatherView view;

    WeatherLoadCallback(WeatherView weatherView) {
        super();
        this.view = weatherView;
    }

    @Override
    public void onFinish() {
        view.refreshWeather();
    }
}
