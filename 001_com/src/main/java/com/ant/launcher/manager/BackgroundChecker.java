package com.ant.launcher.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.UpdateInfo;
import com.ant.util.AppInfoUtils;
import com.ant.util.AppUtils;
import com.async.task.LoadCallback;
import com.async.task.Task;
import com.async.task.Tasks;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Runs the background checks for app updates, sort mappings and weather, and posts the
 * notifications that come from them.
 */
public class BackgroundChecker
{
  Context context;

  public BackgroundChecker(Context context)
  {
    this.context = context;
  }

  /**
   * Asks the server whether a newer build exists, and BackgroundUpdateCallback gets the answer.
   * Caching is turned off, so every call goes to the server.
   */
  public void checkUpdate()
  {
    int versionCode = AppInfoUtils.getVersionCode(this.context);

    Locale locale = this.context.getResources().getConfiguration().locale;
    Task task = CategoryProvider.getInstance().checkUpdate(String.valueOf(versionCode), AppUtils.getDeviceId(this.context), AppUtils.getDeviceModel(), locale.getLanguage(), String.valueOf(AppUtils.getSdkVersion()));

    task.setCacheable(false);

    task.execute(new BackgroundUpdateCallback(this));
  }

  /**
   * Notification id 1 is used for update notices. The sort notice uses id 2, which PromptManager
   * cancels.
   */
  void notifyUpdate(UpdateInfo info)
  {
    int version = info.version;
    // Each version is announced only once
    if (!isVersionIgnored(version))
    {
      // The version is saved before the notice is posted, so a failure further down still counts
      // it as announced. Only the latest announced version is kept, so a newer version is
      // announced again.
      saveIgnoredVersion(version);

      Intent intent = new Intent("com.ant.launcher.update");
      intent.putExtra("download_url", info.updateUrl);

      NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);

      Notification notification = new Notification();
      notification.icon = R.drawable.ic_antlauncher;
      notification.tickerText = this.context.getString(R.string.update_notification_msg);
      notification.when = System.currentTimeMillis();
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      notification = new Notification.Builder(this.context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setAutoCancel(true).setContentTitle(this.context.getString(R.string.setting_update_title)).setContentText(this.context.getString(R.string.update_notification_msg)).setContentIntent(pendingIntent).build();

      notificationManager.notify(1, notification);
    }
  }

  private void saveIgnoredVersion(int version)
  {
    SharedPreferences preferences = this.context.getSharedPreferences("ignore_version", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("version", version);
    editor.commit();
  }

  private boolean isVersionIgnored(int version)
  {
    SharedPreferences preferences = this.context.getSharedPreferences("ignore_version", Context.MODE_PRIVATE);
    // -1 means nothing has been saved yet, so an update whose version is -1 would never be
    // announced.
    return preferences.getInt("version", -1) == version;
  }

  /**
   * Sends the packages returned by findUnloggedPackages to the server, and SortMappingCallback
   * gets the mappings.
   */
  public void fetchSortMappings()
  {
    AppTypeDao appTypeDao = new AppTypeDao();
    String packages = appTypeDao.findUnloggedPackages(this.context);

    Task task = CategoryProvider.getInstance().getAppMappings(packages, AppUtils.getDeviceId(this.context));
    task.setCacheable(false);

    task.execute(new SortMappingCallback(this));
  }

  /**
   * Tapping the notice opens Launcher with the mappings in the "appsort" extra.
   */
  void notifySort(ArrayList<AppMapping> mappings)
  {
    Intent intent = new Intent(this.context, Launcher.class);
    intent.putExtra("appsort", mappings);

    NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);

    Notification notification = new Notification();
    notification.icon = R.drawable.ic_antlauncher;
    notification.tickerText = this.context.getString(R.string.notification_sort_title);
    notification.when = System.currentTimeMillis();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification = new Notification.Builder(this.context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setAutoCancel(true).setContentTitle(this.context.getString(R.string.notification_sort_title)).setContentText(this.context.getString(R.string.notification_sort_msg)).setContentIntent(pendingIntent).build();

    notificationManager.notify(2, notification);
  }

  /**
   * Nothing reports back from this call. refreshWeatherWith runs the same work but reports to the
   * given callback.
   */
  public void refreshWeather(String city)
  {
    Tasks.create(new WeatherFetchTask(this, city)).start();
  }

  public void refreshWeatherWith(String city, LoadCallback callback)
  {
    Tasks.create(new WeatherRefreshTask(this, city)).execute(callback);
  }
}
