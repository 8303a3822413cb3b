/*
 * Shows the details of one theme and lets the user download or apply it. The theme arrives as the
 * "theme" extra from ThemeAdapter, and onCreate adds the stored localPath from ThemeRepository.
 * The apply button's tag holds its state: "0" means download, "1" means apply and "2" means a
 * download is in progress. updateApplyButton and showDownloadProgress set this tag, and onClick
 * reads it. ThemeDownloadTask uses getSavePath, theme and downloading from this activity and calls
 * back into the two button methods.
 */
package com.ant.launcher.view.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.theme.ThemeManager;
import com.ant.launcher.theme.IconPackInfo;
import com.ant.launcher.theme.IconPackManager;
import com.ant.launcher.common.FileMd5;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.StorageDirs;
import com.ant.launcher.data.ThemeRepository;
import com.ant.launcher.domain.AntTheme;
import com.ant.util.DisplayUtil;
import com.ant.util.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class ThemeInfoActivity extends Activity implements View.OnClickListener {

    /**
     * The download task writes localPath into this theme once it finishes.
     */
    AntTheme theme;
    /**
     * startDownload sets this flag, and ThemeDownloadTask clears it when it finishes or cannot get
     * a save path.
     */
    boolean downloading;
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_info);

        theme = (AntTheme) getIntent().getSerializableExtra("theme");
        // Only the stored path is taken from the local copy; every other field comes from the
        // extra.
        AntTheme local = new ThemeRepository().getLocalTheme(this, theme.themeId);
        if (local != null) {
            theme.localPath = local.localPath;
        }

        ViewGroup content = (ViewGroup) findViewById(R.id.content);
        // Each preview URL adds one image view of 216 by 384 dp, which is a 9:16 ratio, spaced by
        // the list margin.
        for (String url : theme.previewUrl) {
            ImageView view = new ImageView(this);
            ImageLoader.getInstance().displayImage(url, view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dipToPx(this, 216.0F),
                    DisplayUtil.dipToPx(this, 384.0F));
            params.leftMargin = (int) getResources().getDimension(
                    R.dimen.theme_list_space);
            content.addView(view, params);
        }

        applyButton = (Button) findViewById(R.id.button);
        updateApplyButton();

        TextView size = (TextView) findViewById(R.id.theme_size);
        size.setText(getString(R.string.theme_size) + formatSize(theme.fileSise));

        TextView author = (TextView) findViewById(R.id.theme_author);
        author.setText(getString(R.string.theme_author) + theme.author);

        TextView title = (TextView) findViewById(R.id.title);
        switch (theme.themeId) {
            case -1:
                title.setText(R.string.theme_android);
                break;
            case 0:
                title.setText(R.string.theme_default);
                break;
            default:
                title.setText(theme.title);
                break;
        }

        findViewById(R.id.back).setOnClickListener(this);
        Analytics.onEvent("Ha");
    }

    /**
     * The size is taken as kilobytes and divided by 1000 with integer division. 2500 becomes
     * "2MB", 1000 stays "1000KB" and 999 is "999KB".
     */
    private String formatSize(int size) {
        if (size > 1000) {
            return size / 1000 + "MB";
        }
        return size + "KB";
    }

    final void updateApplyButton() {
        // Ids -1 and 0 need no file and can always be applied.
        if (theme.themeId <= 0) {
            applyButton.setText(R.string.apply);
            applyButton.setTag("1");
        } else {
            // A downloaded theme counts as applicable only when its file exists and the file's MD5
            // equals theme.md5. The whole file is hashed on the UI thread.
            if (!TextUtils.isEmpty(theme.localPath) && new File(theme.localPath).exists()
                    && FileMd5.computeMd5(theme.localPath).equals(theme.md5)) {
                applyButton.setText(R.string.apply);
                applyButton.setTag("1");
            } else {
                applyButton.setText(R.string.download);
                applyButton.setTag("0");
            }
        }
        applyButton.setOnClickListener(this);
    }

    final void showDownloadProgress(int progress) {
        applyButton.setText(getString(R.string.downing) + "(" + progress + "%)");
        // Tag "2" matches neither branch in onClick, so taps during a download do nothing.
        applyButton.setTag("2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Tag "0" starts a download, tag "1" applies the theme, and any other tag is
                // ignored.
                if (v.getTag().toString().equals("0")) {
                    startDownload(theme.themeUrl);
                    Analytics.onEvent("Hc");
                } else if (v.getTag().toString().equals("1")) {
                    // Tapping apply on the theme already in use does nothing.
                    if (theme.themeId != ThemeManager.getInstance(this).getTheme().themeId) {
                        // The button is disabled while the apply steps run and enabled again
                        // before finish.
                        v.setEnabled(false);
                        Setting.AppTheme.setNeedSetWallpaper(this, true);
                        // The icon cache is flushed before the new theme is applied. For every
                        // theme except id -1 the icon pack is reset, and the loader flags are
                        // reset so the launcher reloads.
                        LauncherApp.getInstance().getIconCache().flush();
                        ThemeManager.getInstance(getApplicationContext()).applyTheme(theme);
                        if (theme.themeId != -1) {
                            IconPackManager.getInstance(this).setInfo(new IconPackInfo(null, null, null));
                        }
                        Launcher.themeChanged = true;
                        LauncherApp.getInstance().getModel().resetLoaderFlags(true, true);
                        // Relaunch the launcher in a fresh task
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Limiting the intent to this package makes it start this app's own
                        // launcher entry.
                        i.setPackage(getPackageName());
                        startActivity(i);
                        Analytics.onEventWithType("Hd", String.valueOf(theme.themeId));
                        v.setEnabled(true);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Returns the target path for the theme's apk, or null when less than 10 MB is free or the
     * name resolves outside the themes directory. External storage is used when it is mounted;
     * otherwise an app data directory is used. For example, 2560 free blocks of 4096 bytes give
     * exactly 10,485,760 bytes, which passes the check.
     */
    public String getSavePath(Context context) {
        if (StorageUtils.isExternalStorageMounted()) {
            File root = Environment.getExternalStorageDirectory();
            StatFs fsState = new StatFs(root.getPath());
            long blockNum = fsState.getAvailableBlocks();
            long availableSize = fsState.getBlockSize() * blockNum;
            // At least 10 MB must be free
            if (availableSize >= (10 * 1024 * 1024)) {
                File dir = StorageDirs.getInstance(context).getThemesDir();
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The file name is packageName plus ".apk", checked by resolveInDir.
                return resolveInDir(dir, theme.packageName + ".apk");
            }
        } else {
            StatFs cacheState = new StatFs("/data/data/com.ant.launcher/cache/");
            long blockNum = cacheState.getAvailableBlocks();
            long availableSize = cacheState.getBlockSize() * blockNum;
            if (availableSize >= (10 * 1024 * 1024)) {
                File dir = new File("/data/data/com.ant.launcher/Themes");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                return resolveInDir(dir, theme.packageName + ".apk");
            }
        }
        return null;
    }

    /**
     * The name is accepted only when its canonical path lies inside dir. A name that leads out of
     * the directory, or an I/O error, gives null, and onPreExecute then cancels the download.
     */
    private static String resolveInDir(File dir, String name) {
        File file = new File(dir, name);
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is appended so a sibling such as "Themes2" does not pass as a prefix
            // match for "Themes".
            if (path.startsWith(base + File.separator)) {
                return file.getPath();
            }
        } catch (IOException e) {
            // fall through
        }
        return null;
    }

    private void startDownload(String url) {
        // This guard keeps repeated taps from starting a second task while one is running.
        if (!downloading) {
            downloading = true;
            new ThemeDownloadTask(this, url).execute();
        }
    }


}
