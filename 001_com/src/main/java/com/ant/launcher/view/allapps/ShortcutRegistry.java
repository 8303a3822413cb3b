/*
 * Tracks app shortcuts by component, built from package manager queries for MAIN/LAUNCHER
 * activities. The package methods all route new entries through add, so the filter and the
 * one-per-component rule apply everywhere. They drop entries straight from the map while evicting
 * their icons. Dropped and refreshed shortcuts pile up in removed and updated until clear resets
 * everything.
 */
package com.ant.launcher.view.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ant.launcher.AppFilter;
import com.ant.launcher.IconCache;
import com.ant.launcher.domain.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutRegistry {
    /**
     * Maps each component to its shortcut, and a component already present here is what makes add
     * refuse a second entry.
     */
    public HashMap<ComponentName, ShortcutInfo> shortcutsByComponent = new HashMap<>(42);
    public ArrayList<ShortcutInfo> allShortcuts = new ArrayList<>(42);
    /**
     * Shortcuts dropped by removePackage or updatePackage accumulate here across calls until clear
     * empties the list.
     */
    public ArrayList<ShortcutInfo> removed = new ArrayList<>();
    public ArrayList<ShortcutInfo> updated = new ArrayList<>();

    private IconCache iconCache;
    private AppFilter filter;

    public ShortcutRegistry(IconCache iconCache, AppFilter filter) {
        this.iconCache = iconCache;
        this.filter = filter;
    }

    public void add(ShortcutInfo info) {
        // A shortcut whose component the filter rejects is skipped entirely, and with no filter
        // every component passes.
        if (filter != null && !filter.accept(info.intent.getComponent()))
            return;
        // The first shortcut for a component wins, so a later one with the same component is
        // neither mapped nor listed.
        if (shortcutsByComponent.get(info.intent.getComponent()) == null) {
            shortcutsByComponent.put(info.intent.getComponent(), info);
            allShortcuts.add(info);
        }
    }

    public ShortcutInfo get(ComponentName component) {
        if (component == null)
            return null;
        return shortcutsByComponent.get(component);
    }

    public void clear() {
        shortcutsByComponent.clear();
        allShortcuts.clear();
        removed.clear();
        updated.clear();
    }

    public void loadPackage(Context context, String packageName) {
        List<ResolveInfo> apps = queryLauncherActivities(context, packageName);
        if (apps.size() > 0) {
            for (ResolveInfo app : apps) {
                // Each resolved activity becomes a shortcut and goes through add, so filtered or
                // already known components are dropped.
                ShortcutInfo shortcut = new ShortcutInfo(context, context.getPackageManager(), app, iconCache);
                add(shortcut);
            }
        }
    }

    public void removePackage(String packageName) {
        // The keys are copied first because entries are removed from the map while iterating.
        List<ComponentName> keys = new ArrayList<>(shortcutsByComponent.keySet());
        for (ComponentName componentName : keys) {
            if (packageName.equals(componentName.getPackageName())) {
                removed.add(shortcutsByComponent.get(componentName));
                // The shortcut is read from the map before its removal, since its intent is needed
                // to evict the icon.
                iconCache.remove(shortcutsByComponent.get(componentName).intent);
                shortcutsByComponent.remove(componentName);
            }
        }
    }

    public void updatePackage(Context context, String packageName) {
        List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
        // While the package still has activities, stale components are pruned first, and then each
        // current activity is either added or refreshed.
        if (matches.size() > 0) {
            List<ComponentName> keys = new ArrayList<>(shortcutsByComponent.keySet());
            for (ComponentName componentName : keys) {
                ShortcutInfo shortcut = shortcutsByComponent.get(componentName);
                if (packageName.equals(componentName.getPackageName()) &&
                        !hasActivity(matches, componentName)) {
                    removed.add(shortcut);
                    iconCache.remove(shortcut.intent);
                    shortcutsByComponent.remove(componentName);
                }
            }
            final int count = matches.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo app = matches.get(i);
                // The key is rebuilt from the package name and class name so that it matches the
                // map's keys.
                ComponentName component = new ComponentName(app.activityInfo.packageName,
                        app.activityInfo.name);
                ShortcutInfo shortcutInfo = shortcutsByComponent.get(component);
                if (shortcutInfo == null) {
                    shortcutInfo = new ShortcutInfo(context, context.getPackageManager(), app, iconCache);
                    add(shortcutInfo);
                } else {
                    // Known shortcuts are removed from the icon cache before they are updated, and are
                    // recorded in updated.
                    iconCache.remove(shortcutInfo.intent);
                    iconCache.update(shortcutInfo, app);
                    updated.add(shortcutInfo);
                }
            }
        } else {
            // With no launcher activities left, every shortcut of the package is treated as
            // removed, as in removePackage.
            List<ComponentName> keys = new ArrayList<>(shortcutsByComponent.keySet());
            for (ComponentName componentName : keys) {
                if (packageName.equals(componentName.getPackageName())) {
                    removed.add(shortcutsByComponent.get(componentName));
                    iconCache.remove(shortcutsByComponent.get(componentName).intent);
                    shortcutsByComponent.remove(componentName);
                }
            }
        }
    }

    public static List<ResolveInfo> queryLauncherActivities(Context context,
                                                            String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        // A null result is replaced by an empty list, so callers can call size and iterate without
        // a null check.
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }

    /**
     * This matches on the activity class name only, since the list passed in is already limited to
     * one package by the query.
     */
    private static boolean hasActivity(List<ResolveInfo> data, ComponentName component) {
        boolean hasActivity = false;
        String activityName = component.getClassName();
        for (ResolveInfo info : data) {
            if (info.activityInfo.name.equals(activityName)) {
                hasActivity = true;
                break;
            }
        }
        return hasActivity;
    }
}
