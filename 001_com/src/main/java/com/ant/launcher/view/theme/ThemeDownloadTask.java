/*
 * Downloads a theme package to the path that ThemeInfoActivity.getSavePath chooses, and shows the
 * percentage on the activity's button. onPreExecute picks the path on the UI thread and cancels
 * the task when no path is available. doInBackground streams the response to that file and
 * publishes a progress update each time the whole percentage rises. onPostExecute stores the path
 * in the activity's theme, saves the theme through ThemeRepository, clears the activity's
 * downloading flag and refreshes the button. The task shares the activity's theme and downloading
 * fields with it.
 */
package com.ant.launcher.view.theme;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ant.launcher.R;
import com.ant.launcher.data.ThemeRepository;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ThemeDownloadTask extends AsyncTask<Object, Integer, Object> {

    final ThemeInfoActivity activity;
    final String url;
    /**
     * This holds the HTTP Content-Length. When the length is unknown it is -1, so the computed
     * percentage is never positive and only the initial 0% is shown.
     */
    private int totalBytes;
    private int downloadedBytes = 0;
    private String savePath;
    /**
     * This is the last whole percentage shown. It only rises, so at most about 100 updates follow
     * the first one.
     */
    private int lastProgress = 0;

    ThemeDownloadTask(ThemeInfoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The published values are empty and ignored; the button reads lastProgress instead.
        updateProgress(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            savePath = activity.getSavePath(activity);
            if (TextUtils.isEmpty(savePath)) {
                Toast.makeText(activity, R.string.storage_space_not_enough, Toast.LENGTH_LONG).show();
                cancel(true);
                // A cancelled task never reaches onPostExecute, so the button is freed here.
                activity.downloading = false;
                return;
            }
            Toast.makeText(activity, R.string.start_download, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            URL up = new URL(url);
            HttpURLConnection hc = (HttpURLConnection) up.openConnection();
            BufferedInputStream bis = new BufferedInputStream(hc.getInputStream());
            totalBytes = hc.getContentLength();
            File file = new File(savePath);
            // An old file is removed and a new empty one is created, so the download always starts
            // from zero bytes.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file, false));
            int len;
            byte[] buf = new byte[2 * 1024];
            // This first update, sent before any data is read, shows 0%.
            publishProgress();
            while ((len = bis.read(buf)) > 0) {
                downloadedBytes += len;
                bos.write(buf, 0, len);
                // The product is computed in long because downloadedBytes * 100 would overflow int
                // beyond about 21.4 million bytes. For example, 50,000 bytes of a 5,000,000-byte
                // file gives 1%.
                int progress = (int) (downloadedBytes * 100L / totalBytes);
                if (progress > lastProgress) {
                    lastProgress = progress;
                    publishProgress();
                }
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void updateProgress(Integer... args) {
        try {
            // This runs on the UI thread through onProgressUpdate.
            activity.showDownloadProgress(lastProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        try {
            // The finally block clears the flag and refreshes the button even if saving throws.
            activity.theme.localPath = savePath;
            new ThemeRepository().saveTheme(activity, activity.theme);
        } catch (Exception e) {
            // ignore
        } finally {
            activity.downloading = false;
            activity.updateApplyButton();
        }
    }
}
