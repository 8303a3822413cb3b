/*
 * Holds the launcher settings as static fields, most annotated for PrefManager, plus helpers that
 * read and write the same preference file directly by key. The direct helpers write with commit,
 * so the value is on disk when they return. AppTheme's setters also update the static field, so
 * the field and the file agree. The check-time keys have no matching field. loadColor sets
 * Appearance.sTextColor from the theme, then from an optional saved choice.
 */
package com.ant.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.ant.launcher.theme.ThemeManager;
import com.d.a.a.PrefField;

/**
 * The launcher's settings. PrefManager keeps the @PrefField fields in step with the preference
 * file of this class, under keys such as "Setting$Appearance+iconGrid".
 */
public class Setting {

    /** Sort apps into category folders. */
    @PrefField
    public static boolean checkAppCategory = true;

    /** Check for a new version of the launcher in the background. */
    @PrefField
    public static boolean checkAppVersion = true;

    /** The floating quick-settings button over other apps (the settings' virtual menu key). */
    @PrefField
    public static boolean floatWindow;

    /** A tap in all apps: 0 flies to the app's icon on the home screen, 1 starts the app. */
    @PrefField
    public static int allAppsClickType = 1;

    public static SharedPreferences getSharePreferences(Context context) {
        // Every helper here reads and writes this one private file, named after the class's fully
        // qualified name.
        return context.getSharedPreferences(Setting.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Takes the icon text colour of the current theme, unless the appearance settings chose one.
     */
    public static void loadColor() {
        // The theme's colour is set first, so with no saved choice it stays.
        Appearance.sTextColor = ThemeManager.getInstance(LauncherApp.getInstance()).getThemeResources()
                .getColor("icon_text_color");
        // 0 means no choice, so entry 0 of text_colors is never used as an override; a saved 2
        // takes entry 2 of the array.
        int choice = getSharePreferences(LauncherApp.getInstance()).getInt("textColor", 0);
        if (choice > 0) {
            Appearance.sTextColor = LauncherApp.getInstance().getResources().getIntArray(R.array.text_colors)[choice];
        }
    }

    public static class AppTheme {
        @PrefField
        public static int currentTheme;

        public static int getCurrentTheme(Context context) {
            // Reads the file first and falls back to the static field when the key is absent.
            return getSharePreferences(context).getInt("Setting$AppTheme+currentTheme", currentTheme);
        }

        public static void setCurrentTheme(Context context, int theme) {
            currentTheme = theme;
            // commit writes synchronously, so a read right after sees the new theme.
            getSharePreferences(context).edit().putInt("Setting$AppTheme+currentTheme", theme).commit();
        }

        /** Set when a theme is applied: the theme's wallpaper is yet to be set. */
        @PrefField
        public static boolean needSetWallpaper;

        public static void setNeedSetWallpaper(Context context, boolean need) {
            needSetWallpaper = need;
            getSharePreferences(context).edit().putBoolean("Setting$AppTheme+needSetWallpaper", need).commit();
        }
    }

    public static class AppVersion {
        public static void setAppCheckTime(Context context, long time) {
            getSharePreferences(context).edit().putLong("Setting$AppVersion+checkTime", time).commit();
        }

        public static long getAppCheckTime(Context context) {
            // Returns 0 when no check time was saved.
            return getSharePreferences(context).getLong("Setting$AppVersion+checkTime", 0);
        }
    }

    public static class AppCategory {
        public static void setCategoryCheckTime(Context context, long time) {
            getSharePreferences(context).edit().putLong("Setting$AppCategory+checkTime", time).commit();
        }

        public static long getCategoryCheckTime(Context context) {
            // Returns 0 when no category check time was saved.
            return getSharePreferences(context).getLong("Setting$AppCategory+checkTime", 0);
        }
    }

    public static class Appearance {
        public static int sTextColor = Color.WHITE;
        /** Mark apps not yet started. */
        @PrefField
        public static boolean newApp = true;
        /** Desktop grid: 0 4x4, 1 5x4, 2 4x5, 3 5x5 (columns x rows). */
        @PrefField
        public static int iconGrid = 2;
    }

    public static class Effect {
        /** The pages scroll round: past the last to the first, before the first to the last. */
        @PrefField
        public static boolean cycleScroll;
    }

    /**
     * What a swipe up or down on the desktop does, by index of setting_gesture_items: 0 nothing,
     * 1 the notification panel, 2 the menu, 3 the settings dialog, 4 the screen lock.
     */
    public static class Gesture {
        @PrefField
        public static int up;
        @PrefField
        public static int down;
    }
}
