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

/**
 * Worker behind refreshWeather that fetches the forecast for one city and stores it.
 */
class WeatherFetchTask
  implements Worker
{
  final UpdateChecker2 manager;
  final String city;

  WeatherFetchTask(UpdateChecker2 paramUpdateChecker2, String paramString)
  {
    this.manager = paramUpdateChecker2;
    this.city = paramString;
  }

  @Override
  public void doWork(Context paramContext, Task paramTask)
  {
    Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    // Sends the current time in whole seconds, so 1234567 ms becomes "1234".
    List<WeatherInfo> localList = CategoryProvider.getInstance().getWeather(String.valueOf(localCalendar.getTimeInMillis() / 1000L), this.city);

    // A null or empty answer leaves the stored forecast and refreshDate as they were.
    if ((localList != null) && (localList.size() > 0))
    {
      WeatherDao localWeatherDao = new WeatherDao();
      localWeatherDao.save(paramContext, localList);

      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("weather", 0);
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      // refreshDate is written only after the save, so it marks the last refresh that stored data.
      long l = new Date().getTime();
      localEditor.putLong("refreshDate", l);
      localEditor.commit();
    }
  }
}
