/*
 * Resolves named resources first in the theme's Resources under the theme's package name, then
 * falls back to the app's own Resources under the app's package. For the default theme both sides
 * are the app's Resources, so the first lookup either finds the resource or the fallback repeats
 * the same search.
 */
package com.ant.launcher.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ant.launcher.domain.AntTheme;
import com.ant.launcher.LauncherApp;

/**
 * 主题资源访问
 */

public class ThemeResources {
    private Context context;
    private AntTheme theme;
    private Resources appResources;
    private Resources themeResources;
    private ClassLoader classLoader;

    public ThemeResources(Context context, AntTheme theme, Resources themeResources, ClassLoader classLoader) {
        this.context = context;
        this.theme = theme;
        this.themeResources = themeResources;
        this.classLoader = classLoader;

        // Captured once, so the fallback always reads the app's resources as they were at
        // construction.
        appResources = context.getResources();
    }

    /**
     * Themes with id 0 or higher read the integer "icon_base"; id -1 and all other negative ids
     * return 0.
     */
    public int getIconBase() {
        int iconbase = 0;

        if (theme.themeId >= 0) {
            iconbase = getInteger("icon_base");
        } else if (theme.themeId == -1) {

        }

        return iconbase;
    }

    public Drawable getMipmapDrawable(String key) {
        Drawable drawable;
        // getIdentifier returns 0 for an unknown name, which triggers the fallback. If the name is
        // in neither set of resources, id stays 0 and getDrawable throws
        // Resources.NotFoundException.
        int id = themeResources.getIdentifier(key, "mipmap", theme.packageName);
        if (id <= 0) {
            id = appResources.getIdentifier(key, "mipmap", context.getPackageName());
            drawable = appResources.getDrawable(id);
        } else {
            drawable = themeResources.getDrawable(id);
        }
        return drawable;
    }

    /**
     * Returns null for theme id -1. Otherwise the icon is fetched through the app's icon cache
     * from whichever Resources holds the name.
     */
    public Drawable getIconDrawable(String key) {
        Drawable drawable = null;

        if (theme.themeId == -1) {

        } else {
            int id = themeResources.getIdentifier(key, "mipmap", theme.packageName);
            if (id <= 0) {
                id = appResources.getIdentifier(key, "mipmap", context.getPackageName());
                drawable = LauncherApp.getInstance().getIconCache().getFullResIcon(appResources, id);
            } else {
                drawable = LauncherApp.getInstance().getIconCache().getFullResIcon(themeResources, id);
            }
        }
        return drawable;
    }

    /**
     * Returns the dimension in pixels, scaled by the display metrics of the Resources it came
     * from.
     */
    public float getDimen(String key) {
        float v;
        int id = themeResources.getIdentifier(key, "dimen", theme.packageName);
        if (id <= 0) {
            id = appResources.getIdentifier(key, "dimen", context.getPackageName());
            v = appResources.getDimension(id);
        } else {
            v = themeResources.getDimension(id);
        }
        return v;
    }

    /**
     * Colors, like the other getters, are looked up only by name and type, so the theme must use
     * the app's resource names for an override to take effect.
     */
    public int getColor(String key) {
        int c;
        int id = themeResources.getIdentifier(key, "color", theme.packageName);
        if (id <= 0) {
            id = appResources.getIdentifier(key, "color", context.getPackageName());
            c = appResources.getColor(id);
        } else {
            c = themeResources.getColor(id);
        }
        return c;
    }

    /**
     * Missing in both sets of resources, id 0 makes getInteger throw; getIconBase depends on
     * "icon_base" existing in at least one of them.
     */
    public int getInteger(String key) {
        int v;
        int id = themeResources.getIdentifier(key, "integer", theme.packageName);
        if (id <= 0) {
            id = appResources.getIdentifier(key, "integer", context.getPackageName());
            v = appResources.getInteger(id);
        } else {
            v = themeResources.getInteger(id);
        }
        return v;
    }
}
