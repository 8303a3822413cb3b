/*
 * Downloads an update package and hands it to the system installer. One shared instance holds the
 * current context, the progress notification and a downloading flag. download starts a
 * DownloadTask only when no download is running. That task asks getDownloadPath for a target file,
 * calls showNotification and updates the notification built there. At the end it calls installApk,
 * which opens the installer only for a package whose name and signatures match the installed app,
 * and deletes any other file.
 */
package com.ant.launcher.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.RemoteViews;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.util.StorageUtils;

import java.io.File;
import java.util.Arrays;

public class AppUpdater {

    Context context;

    /**
     * getInstance creates this on first use and replaces its context on every call, so later work
     * uses the context of the most recent caller.
     */
    private static AppUpdater instance;

    NotificationManager notificationManager;

    /**
     * Built by showNotification; DownloadTask writes progress into its content view and posts it
     * again under id 0.
     */
    Notification n;

    /**
     * Set when a download starts and cleared by DownloadTask when the download ends or is refused
     * for lack of space; download calls in between are ignored.
     */
    boolean downloading = false;

    private AppUpdater(Context ctx) {
        this.context = ctx;
    }

    public static AppUpdater getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppUpdater(ctx);
        }
        instance.context = ctx;
        return instance;
    }

    public void download(String url) {
        this.startDownload(url);
    }

    private void startDownload(String url) {
        if (!downloading) {
            downloading = true;
            new DownloadTask(this, url).execute();
        }
    }

    public void showNotification() {
        // 先让这样通知的pendingintent没用
        Intent i = new Intent(context, Launcher.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        n = new Notification();
        n.icon = R.drawable.antlogo;
        n.tickerText = "新通知";
        n.contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_content_view);
        // Id 0 is the same id DownloadTask uses to update and cancel this notification.
        notificationManager.notify(0, n);
    }

    /**
     * 获取下载路径，如果没有可用空间就返回null
     */
    public String getDownloadPath() {
        if (StorageUtils.isExternalStorageMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // Free bytes are free blocks times block size. For example, 5000 blocks of 4096 bytes
            // give 20,480,000 bytes, which passes the 10 MiB (10,485,760 byte) minimum.
            long availCount = sf.getAvailableBlocks();

            long blockSize = sf.getBlockSize();
            long bytesAvailable = blockSize * availCount;

            if (bytesAvailable >= 10 * 1024 * 1024) {
                File dir = new File(Environment.getExternalStorageDirectory()
                        .toString() + "/AntLauncher");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "update.apk");
                return file.getPath();
            }
        } else {
            // When external storage is not mounted, the app's internal cache directory is held to
            // the same 10 MiB minimum.
            StatFs sf = new StatFs("/data/data/com.ant.launcher/cache/");
            long bytesAvailable = (long) sf.getAvailableBlocks()
                    * sf.getBlockSize();

            if (bytesAvailable >= 10 * 1024 * 1024) {
                File dir = new File("/data/data/com.ant.launcher/cache");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "update.apk");
                return file.getPath();
            }
        }

        // Null means the chosen location has less than 10 MiB free; DownloadTask reports this as
        // not enough space.
        return null;
    }

    /**
     * Returns true only when the archive parses, declares this app's package name and carries a
     * signature array equal to the installed app's non-empty one. Any exception gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo self = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return self.signatures != null && self.signatures.length > 0
                    && Arrays.equals(self.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    final void installApk(String filePath) {
        File apk = new File(filePath);
        // A file that fails the check is removed, so no other package stays at the download path.
        if (!isSignedAsThisApp(apk)) {
            apk.delete();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // This flag lets startActivity work even when the held context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Category属性
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 设置intent的data和type属性
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        // 跳转
        context.startActivity(intent);
    }
}
