/*
 * Fetches the update over HTTP into the path AppUpdater chooses and shows whole-percent progress
 * in the updater's notification. onPreExecute picks the path and cancels the task when there is no
 * room. doInBackground streams the body into the file. onPostExecute removes the notification,
 * passes any file left at the path to installApk and always clears the downloading flag.
 */
package com.ant.launcher.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ant.launcher.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<Object, Integer, Object> {

    final AppUpdater updater;

    final String url;

    private String filePath;

    /**
     * value counts the bytes written so far, and count holds the length the server declared.
     */
    private int value, count;

    /**
     * The last whole percentage shown; updateProgress reads this field, not the published values.
     */
    private int progress = 0;

    DownloadTask(AppUpdater updater, String url) {
        this.updater = updater;
        this.url = url;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.updateProgress(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            filePath = updater.getDownloadPath();
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(updater.context,
                        R.string.storage_space_not_enough, Toast.LENGTH_LONG)
                        .show();
                // A task cancelled here never reaches onPostExecute, so the downloading flag has
                // to be cleared at this point.
                this.cancel(true);
                updater.downloading = false;
                return;
            }

            Toast.makeText(updater.context, R.string.start_download,
                    Toast.LENGTH_LONG).show();
            updater.showNotification();
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            BufferedInputStream bis = new BufferedInputStream(
                    urlConn.getInputStream());
            count = urlConn.getContentLength();

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            // Deleting and then creating the file makes each download start from an empty file.
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file, false);

            BufferedOutputStream bos = new BufferedOutputStream(fos);

            byte[] b = new byte[2048];
            int p = 0;
            // This first publish shows 0% before any bytes arrive.
            publishProgress();
            while ((p = bis.read(b)) > 0) {
                value += p;
                bos.write(b, 0, p);
                // Long arithmetic keeps value × 100 from overflowing on large files. For example,
                // 1,536,000 of 3,072,000 bytes gives 50. The notification changes only when this
                // passes the last shown value, which limits it to about 100 updates.
                int pro = (int) (value * 100L / count);
                // only publish when the whole percentage grows
                if (pro > progress) {
                    progress = pro;
                    publishProgress();
                }
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A download that broke off leaves no package for the installer.
            if (filePath != null) {
                new File(filePath).delete();
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread. It draws the progress field as a 0–100 bar with a percent label and
     * posts under id 0, which replaces the earlier notification.
     */
    protected void updateProgress(Integer... values) {
        try {
            updater.n.contentView.setProgressBar(R.id.content_view_progress, 100,
                    progress, false);
            updater.n.contentView.setTextViewText(R.id.content_view_value, progress + "%");
            updater.notificationManager.notify(0, updater.n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            updater.notificationManager.cancel(0);
            File file = new File(filePath);
            // A failed transfer has already deleted the file, so only a finished download gets
            // here, and installApk checks its package again.
            if (file.exists()) {
                updater.installApk(filePath);
            }
        } catch (Exception e) {
        } finally {
            updater.downloading = false;
        }
    }
}
