package com.ant.launcher.view.widget;

import com.async.task.LoadCallback;

/**
 * Stops the loading spinner once the weather request reports it has finished.
 */
class WeatherLoadCallback extends LoadCallback {

    final WeatherView view;

    WeatherLoadCallback(WeatherView weatherView) {
        super();
        this.view = weatherView;
    }

    @Override
    public void onFinish() {
        view.loadingAnimator.setStarted(false);
    }
}
