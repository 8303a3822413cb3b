/*
 * Worker that fetches one city's forecast and stores it with WeatherDao. It then stamps the
 * "weather" preferences with the current time as "refreshDate", but only when the service returned
 * at least one entry.
 */
package com.ant.launcher.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ant.launcher.data.WeatherDao;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.domain.WeatherInfo;
import com.async.task.Task;
import com.async.task.Worker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class WeatherRefreshTask
  implements Worker
{
  final BackgroundChecker manager;
  final String city;

  WeatherRefreshTask(BackgroundChecker checker, String city)
  {
    this.manager = checker;
    this.city = city;
  }

  @Override
  public void doWork(Context context, Task task)
  {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    // The timestamp sent is whole epoch seconds; the zone given to Calendar has no effect on
    // getTimeInMillis. For example, 1700000123456 ms is sent as "1700000123".
    List<WeatherInfo> forecast = CategoryProvider.getInstance().getWeather(String.valueOf(calendar.getTimeInMillis() / 1000L), this.city);

    // When nothing comes back, neither the saved forecast nor the refresh time is touched.
    if ((forecast != null) && (forecast.size() > 0))
    {
      WeatherDao weatherDao = new WeatherDao();
      weatherDao.save(context, forecast);

      SharedPreferences preferences = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong("refreshDate", new Date().getTime());
      editor.commit();
    }
  }
}
