package com.ant.launcher.view.widget;

import java.util.Observable;
import java.util.Observer;

import com.ant.launcher.common.CityLocator;

/**
 * When the locator reports, loads weather for the located city's engcity value.
 */
class WeatherCityObserver implements Observer {

    final WeatherView view;

    WeatherCityObserver(WeatherView weatherView) {
        this.view = weatherView;
    }

    @Override
    public void update(Observable observable, Object data) {
        CityLocator cityLocator = CityLocator.getInstance(view.getContext());
        String cityEng = cityLocator.getCity().engcity;
        view.loadWeather(cityEng);
    }
}
