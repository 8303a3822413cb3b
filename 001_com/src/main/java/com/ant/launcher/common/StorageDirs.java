/*
 * Resolves the launcher's folders on external storage and creates them on demand: an AntLauncher
 * folder at the storage root, with AntWallpaper and Themes inside it. Each getter returns null
 * when external storage is not mounted.
 */
package com.ant.launcher.common;

import android.content.Context;
import android.os.Environment;

import com.ant.util.StorageUtils;

import java.io.File;

public class StorageDirs {
    private static StorageDirs instance;
    private Context context;

    public static StorageDirs getInstance(Context context) {
        if (instance == null) {
            instance = new StorageDirs();
        }
        // The context is replaced on every call, so the shared instance holds the most recent one.
        instance.context = context;
        return instance;
    }

    private StorageDirs() {
    }

    public File getAppDir() {
        File appDir = null;
        if (StorageUtils.isExternalStorageMounted()) {
            appDir = new File(Environment.getExternalStorageDirectory()
                    .toString(), "AntLauncher");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }

        return appDir;
    }

    public File getWallpaperDir() {
        File appDir = getAppDir();
        // A null from getAppDir is passed through, so callers must handle storage that is not
        // mounted.
        if (appDir == null) {
            return null;
        }

        File dir = new File(appDir, "AntWallpaper");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public File getThemesDir() {
        File appDir = getAppDir();
        if (appDir == null) {
            return null;
        }

        File dir = new File(appDir, "Themes");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }
}
