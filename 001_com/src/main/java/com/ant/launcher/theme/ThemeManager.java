/*
 * Chooses and holds the current launcher theme and the ThemeResources built for it. The first
 * getInstance call loads the theme id saved in Setting: id 0 means the built-in default, and any
 * other id is loaded through ThemeRepository. applyTheme builds a DexClassLoader and a Resources
 * over the theme file when that file exists and its MD5 matches; otherwise it switches to the
 * default theme. Either way it then records the resulting id and reloads colors.
 */
package com.ant.launcher.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ant.launcher.Setting;
import com.ant.launcher.common.FileMd5;
import com.ant.launcher.data.ThemeRepository;
import com.ant.launcher.domain.AntTheme;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 主题管理
 */

public class ThemeManager {
    private static ThemeManager instance;
    private Context context;
    private AntTheme theme;
    private ThemeResources themeResources;
    private AntTheme defaultTheme;

    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager();
            instance.init(context);
        }
        return instance;
    }

    private ThemeManager() {
    }

    public void init(Context context) {
        this.context = context;
        loadThemeById(Setting.AppTheme.getCurrentTheme(context));
    }

    /**
     * defaultTheme is assigned only on this path.
     */
    private void loadThemeById(int id) {
        if (id == 0) {
            defaultTheme = getDefaultTheme();
            applyTheme(defaultTheme);
        } else {
            applyTheme(new ThemeRepository().loadTheme(context, id));
        }
    }

    /**
     * 应用主题
     */
    public void applyTheme(AntTheme newTheme) {
        Resources themeResource = context.getResources();
        ClassLoader classLoader = getClass().getClassLoader();
        // Theme id 0 keeps the app's own resources and class loader, and skips all file checks.
        if (newTheme.themeId != 0) {
            // 优化的缓存路径
            String dexPath = context.getDir("dex", Context.MODE_PRIVATE).getPath();
            File file = new File(dexPath);
            if (!file.exists()) {
                file.mkdir();
            }
            // All three checks must pass. If any fails, the default theme replaces newTheme, so id
            // 0 is what gets saved below.
            if (!TextUtils.isEmpty(newTheme.localPath) && new File(newTheme.localPath).exists()
                    && FileMd5.computeMd5(newTheme.localPath).equals(newTheme.md5)) {
                try {
                    classLoader = new DexClassLoader(
                            newTheme.localPath,// dex包路径
                            dexPath, // 优化dex
                            "",//库路径
                            getClass().getClassLoader()//父加载器
                    );
                } catch (Exception e) {
                    // If creating the loader throws, the app's class loader is kept, but resources
                    // are still read from the theme file.
                    e.printStackTrace();
                }
                themeResource = loadResourcesFromPath(newTheme.localPath);
            } else {
                newTheme = getDefaultTheme();
            }
        }

        theme = newTheme;

        themeResources = new ThemeResources(context, theme, themeResource, classLoader);

        // Saving the applied id lets the next init restore it. loadColor runs after themeResources
        // has already been replaced.
        Setting.AppTheme.setCurrentTheme(context, newTheme.themeId);
        Setting.loadColor();
    }

    public static AntTheme getDefaultTheme() {
        AntTheme defaultTheme = new AntTheme();
        defaultTheme.themeId = 0;
        defaultTheme.packageName = "com.ant.launcher";
        defaultTheme.title = "经典";
        return defaultTheme;
    }

    public AntTheme getTheme() {
        return theme;
    }

    public ThemeResources getThemeResources() {
        return themeResources;
    }

    /**
     * Reflectively adds the theme file as an asset path. The app's display metrics and
     * configuration are reused so the theme's dimensions and qualifiers resolve as the app's
     * would.
     */
    private Resources loadResourcesFromPath(String path) {
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources superRes = context.getResources();
        Resources resources = new Resources(assetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration());
        return resources;
    }
}
