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
public class UpdateChecker2
{
  Context context;

  public UpdateChecker2(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Asks the server whether a newer build exists, and UpdateCheckCallback2 gets the answer.
   * Caching is turned off, so every call goes to the server.
   */
  public void checkUpdate()
  {
    int i = AppInfoUtils.getVersionCode(this.context);

    Locale localLocale = this.context.getResources().getConfiguration().locale;
    Task localTask = CategoryProvider.getInstance().checkUpdate(String.valueOf(i), AppUtils.getDeviceId(this.context), AppUtils.getDeviceModel(), localLocale.getLanguage(), String.valueOf(AppUtils.getSdkVersion()));

    localTask.setCacheable(false);

    localTask.execute(new UpdateCheckCallback2(this));
  }

  /**
   * Notification id 1 is used for update notices. The sort notice uses id 2, which PromptManager
   * cancels.
   */
  void notifyUpdate(UpdateInfo paramUpdateInfo)
  {
    int i = paramUpdateInfo.version;
    // Each version is announced only once
    if (!isVersionIgnored(i))
    {
      // The version is saved before the notice is posted, so a failure further down still counts
      // it as announced. Only the latest announced version is kept, so a newer version is
      // announced again.
      saveIgnoredVersion(i);

      Intent localIntent = new Intent("com.ant.launcher.update");
      localIntent.putExtra("download_url", paramUpdateInfo.updateUrl);

      NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService("notification");

      Notification localNotification = new Notification();
      localNotification.icon = R.drawable.ic_antlauncher;
      localNotification.tickerText = this.context.getString(R.string.update_notification_msg);
      localNotification.when = System.currentTimeMillis();
      localNotification.flags |= 16;
      PendingIntent localPendingIntent = PendingIntent.getBroadcast(this.context, 1, localIntent, 134217728);
      localNotification = new Notification.Builder(this.context).setSmallIcon(localNotification.icon).setTicker(localNotification.tickerText).setWhen(localNotification.when).setAutoCancel(true).setContentTitle(this.context.getString(R.string.setting_update_title)).setContentText(this.context.getString(R.string.update_notification_msg)).setContentIntent(localPendingIntent).build();

      localNotificationManager.notify(1, localNotification);
    }
  }

  private void saveIgnoredVersion(int paramInt)
  {
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences("ignore_version", Context.MODE_PRIVATE);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putInt("version", paramInt);
    localEditor.commit();
  }

  private boolean isVersionIgnored(int paramInt)
  {
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences("ignore_version", Context.MODE_PRIVATE);
    // -1 means nothing has been saved yet, so an update whose version is -1 would never be
    // announced.
    return localSharedPreferences.getInt("version", -1) == paramInt;
  }

  /**
   * Sends the packages returned by findUnloggedPackages to the server, and SortMappingCallback
   * gets the mappings.
   */
  public void fetchSortMappings()
  {
    AppTypeDao localAppTypeDao = new AppTypeDao();
    String str = localAppTypeDao.findUnloggedPackages(this.context);

    Task localTask = CategoryProvider.getInstance().getAppMappings(str, AppUtils.getDeviceId(this.context));
    localTask.setCacheable(false);

    localTask.execute(new SortMappingCallback(this));
  }

  /**
   * Tapping the notice opens Launcher with the mappings in the "appsort" extra.
   */
  void notifySort(ArrayList<AppMapping> paramArrayList)
  {
    Intent localIntent = new Intent(this.context, Launcher.class);
    localIntent.putExtra("appsort", paramArrayList);

    NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService("notification");

    Notification localNotification = new Notification();
    localNotification.icon = R.drawable.ic_antlauncher;
    localNotification.tickerText = this.context.getString(R.string.notification_sort_title);
    localNotification.when = System.currentTimeMillis();
    localNotification.flags |= 16;
    PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, 1, localIntent, 134217728);
    localNotification = new Notification.Builder(this.context).setSmallIcon(localNotification.icon).setTicker(localNotification.tickerText).setWhen(localNotification.when).setAutoCancel(true).setContentTitle(this.context.getString(R.string.notification_sort_title)).setContentText(this.context.getString(R.string.notification_sort_msg)).setContentIntent(localPendingIntent).build();

    localNotificationManager.notify(2, localNotification);
  }

  /**
   * Nothing reports back from this call. refreshWeatherWith runs the same work but reports to the
   * given callback.
   */
  public void refreshWeather(String paramString)
  {
    Tasks.create(new WeatherFetchTask(this, paramString)).start();
  }

  public void refreshWeatherWith(String paramString, LoadCallback paramLoadCallback)
  {
    Tasks.create(new WeatherRefreshTask(this, paramString)).execute(paramLoadCallback);
  }
}
