package com.ant.launcher.view.widget;

import java.util.Observable;
import java.util.Observer;

import com.ant.launcher.common.CityLocator;

/**
 * When the locator reports, loads weather for the located city's engcity value, or shows what the
 * database holds when no city was found. It listens to one report only.
 */
class WeatherCityObserver implements Observer {

    final WeatherView view;

    WeatherCityObserver(WeatherView weatherView) {
        this.view = weatherView;
    }

    @Override
    public void update(Observable observable, Object data) {
        CityLocator cityLocator = CityLocator.getInstance(view.getContext());
        cityLocator.deleteObserver(this);
        if (cityLocator.getState() != 2) {
            view.refreshWeather();
            return;
        }
        String cityEng = cityLocator.getCity().engcity;
        view.loadWeather(cityEng);
    }
}
