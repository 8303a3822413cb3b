/*
 * Shows a city's weather from locally stored data and refreshes it on request. The city lives in
 * the "weather" SharedPreferences as a display name under "city" and a query name under "engcity".
 * CitySearchActivity, started with REQUEST_CITY, supplies both, and onActivityResult saves them.
 * refresh sends engcity to BackgroundChecker, and when its callback finishes, showWeather reloads
 * the days from WeatherDao. showWeather also runs on every onResume and only reads stored data, so
 * coming back to the screen redraws it without a network call.
 */
package com.ant.launcher.view.weather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.base.BaseActivity;
import com.ant.launcher.R;
import com.ant.launcher.data.WeatherDao;
import com.ant.launcher.domain.WeatherInfo;
import com.ant.launcher.manager.BackgroundChecker;
import com.async.task.LoadCallback;

import java.util.Date;
import java.util.List;

/**
 * The weather screen: the city, today's weather, the coming days and their highs and lows. The
 * city button opens the city search, and the extra "setCity" opens it at once.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ties the city search's result back to onActivityResult; results that carry any other request
     * code are ignored there.
     */
    private static final int REQUEST_CITY = 1;

    private TextView cityButton;
    private TextView tempView;
    private TextView weatherView;
    private TempChatView chartView;
    private LinearLayout dayList;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        cityButton = (TextView) findViewById(R.id.setting);
        tempView = (TextView) findViewById(R.id.temp);
        weatherView = (TextView) findViewById(R.id.weather);
        chartView = (TempChatView) findViewById(R.id.tmpView);
        dayList = (LinearLayout) findViewById(R.id.weather_list);
        loadingView = findViewById(R.id.weather_loading);
        cityButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.weather_refresh).setOnClickListener(this);
        // The search opens on top at once, and onResume still draws whatever is stored behind it.
        if (getIntent().getBooleanExtra("setCity", false)) {
            startActivityForResult(new Intent(this, CitySearchActivity.class), REQUEST_CITY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showWeather();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                startActivityForResult(new Intent(this, CitySearchActivity.class), REQUEST_CITY);
                break;
            case R.id.weather_refresh:
                refresh();
                break;
        }
    }

    /**
     * The chosen city is saved in the "weather" preferences, then its weather is fetched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or a result with no Intent, leaves the saved city unchanged.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            // commit stores both values before it returns, so the showWeather and refresh calls
            // below read the new city.
            getSharedPreferences("weather", MODE_PRIVATE).edit()
                    .putString("city", data.getStringExtra("city"))
                    .putString("engcity", data.getStringExtra("engcity")).commit();
            // The new name shows at once with whatever days are already stored, and refresh then
            // fetches fresh data.
            showWeather();
            refresh();
        }
    }

    /**
     * Fetches the saved city's weather, spinning the loading view until the answer is stored.
     */
    void refresh() {
        String engcity = getSharedPreferences("weather", MODE_PRIVATE).getString("engcity", null);
        // Null and empty both count as no saved city, so the user is sent to choose one instead of
        // starting a fetch.
        if (TextUtils.isEmpty(engcity)) {
            startActivityForResult(new Intent(this, CitySearchActivity.class), REQUEST_CITY);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.weather_refresh));
        // The loading view is reset in onFinish rather than onSuccess. showWeather then rereads
        // storage, so the screen shows whatever had been stored by that time.
        new BackgroundChecker(this).refreshWeatherWith(engcity, new LoadCallback<Object>() {
            @Override
            public void onFinish() {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
                showWeather();
            }
        });
    }

    /**
     * Shows the saved city and the stored days from today on.
     */
    void showWeather() {
        SharedPreferences pref = getSharedPreferences("weather", MODE_PRIVATE);
        // Falls back to the location string until a city has been saved.
        cityButton.setText(pref.getString("city", getString(R.string.location)));
        // The date string is built with the DAO's own DATE_FORMAT so that it matches what was
        // stored. Element 0 of the result is treated as today below.
        List<WeatherInfo> days = new WeatherDao().queryFrom(this, WeatherDao.DATE_FORMAT.format(new Date()));
        // The chart gets the list before the empty check, so it receives an empty list as well.
        chartView.setList(days);
        // The day row is rebuilt from scratch on every call, so repeated onResume calls don't
        // stack up items.
        dayList.removeAllViews();
        if (days.isEmpty()) {
            tempView.setText(R.string.WEATHER_NODATA);
            weatherView.setText("");
            return;
        }
        WeatherInfo today = days.get(0);
        // Integer.MAX_VALUE in now marks a missing current temperature, and the day's range is
        // shown instead. For example, low 12 and high 20 give "12~20℃".
        tempView.setText(today.now != Integer.MAX_VALUE ? today.now + "℃" : today.low + "~" + today.high + "℃");
        weatherView.setText(weatherName(today));
        for (int i = 0; i < days.size(); i++) {
            WeatherInfo day = days.get(i);
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xfffafafa);
            item.setTextSize(12);
            // substring(5) drops the first five characters of the stored date string. The first
            // entry gets the today string instead.
            item.setText((i == 0 ? getString(R.string.today) : day.date.substring(5)) + "\n" + weatherName(day));
            Drawable icon = getResources().getDrawable(weatherIcon(day));
            item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            // Width 0 with weight 1 gives every day an equal share of the row; five days take a
            // fifth each.
            dayList.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private String weatherName(WeatherInfo day) {
        // The resource is looked up by the name weather_ followed by the category. Each stored
        // category therefore needs a string of that name here, and a drawable of the same name for
        // weatherIcon.
        return getString(getResources().getIdentifier("weather_" + day.category, "string", getPackageName()));
    }

    private int weatherIcon(WeatherInfo day) {
        return getResources().getIdentifier("weather_" + day.category, "drawable", getPackageName());
    }
}
