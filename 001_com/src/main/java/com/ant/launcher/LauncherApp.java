/*
 * Sets up the launcher's process-wide state when the process starts and hands it out through a
 * static instance. onCreate ties Setting to PrefManager first, then builds the icon cache and
 * grid, then the model that uses that icon cache and an AppFilter named by a string resource, and
 * finally registers the model as receiver for two sets of broadcasts. The accessors only return
 * what onCreate built, so they give null before it has run. The preview database is made on first
 * request, not in onCreate.
 */
package com.ant.launcher;

import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewConfiguration;

import com.ant.launcher.view.allapps.WidgetPreviewCache;
import com.ant.launcher.view.workspace.AppCategoryTip;
import com.d.a.a.PrefManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The launcher's application: it holds the icon cache, the device grid and the LauncherModel,
 * which it registers for the package, storage, locale and configuration broadcasts.
 */
public class LauncherApp extends Application {
    private static final String PREF_NAME = "com.ant.launcher.prefs";
    /**
     * Set in onCreate; null until the application's onCreate has run.
     */
    private static LauncherApp instance;
    /**
     * Set only through register; stays null until a provider calls it.
     */
    private static LauncherProvider launcherProvider;

    LauncherModel model;
    private IconCache iconCache;
    DynamicGrid dynamicGrid;
    private WidgetPreviewCache.PreviewDatabase previewDatabase;

    public static LauncherApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Setting's @PrefField fields are tied to its preference file here, before anything below
        // is built.
        PrefManager.getInstance(this).register(Setting.class);
        iconCache = new IconCache(this);
        dynamicGrid = new DynamicGrid(this);
        // The model gets the same IconCache that getIconCache returns, so both work on one set of
        // icons.
        model = new LauncherModel(this, iconCache, AppFilter.create(getString(R.string.app_filter_class)));
        AppCategoryTip.getInstance().init(this);
        // The theme and wallpaper screens' images; the wallpaper is set and saved from the disk cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());

        // Package broadcasts carry the package as a "package:" URI, so without this data scheme
        // the filter would match none of them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(model, filter);
        // A second filter with no data scheme, since these broadcasts carry no package URI and
        // would not match the first one; both filters deliver to the same model.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);
        filter.addAction(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);
        registerReceiver(model, filter);
    }

    public Context getContext() {
        return this;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public DynamicGrid getDynamicGrid() {
        return dynamicGrid;
    }

    /**
     * The widget and shortcut preview cache that package changes invalidate.
     */
    public synchronized WidgetPreviewCache.PreviewDatabase getPreviewDatabase() {
        // Built on first request; synchronized keeps two threads from each creating a database.
        if (previewDatabase == null) {
            previewDatabase = new WidgetPreviewCache.PreviewDatabase(this);
        }
        return previewDatabase;
    }

    /**
     * Large screens keep the drop targets' labels in landscape.
     */
    public boolean showsLabelsInLandscape() {
        // For example smallestScreenWidthDp 360 gives false and 720 gives true.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public int getLongPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    /**
     * A later call replaces the provider registered before it.
     */
    static void register(LauncherProvider provider) {
        launcherProvider = provider;
    }

    public static LauncherProvider getLauncherProvider() {
        return launcherProvider;
    }

    /**
     * The launcher's own preference file. The provider reads it before the application's
     * onCreate.
     */
    public static String getPrefName() {
        return PREF_NAME;
    }
}
