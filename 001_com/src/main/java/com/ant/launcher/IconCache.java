/*
 * In-memory map from an app's launch intent to its title and processed icon bitmap, filled lazily
 * by update from PackageManager data. Keys are the ComponentName when the intent has one,
 * otherwise the intent's URI string. Lookups and writes synchronize on the cache instance, while
 * the loading helpers getFullResIcon and getIcon(Intent, ResolveInfo) do not touch the map.
 */
package com.ant.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ant.launcher.domain.ShortcutInfo;

import java.util.HashMap;

/**
 * The icon cache: the title and themed icon of each app or shortcut, by component (or by intent
 * for shortcuts without one).
 */
public class IconCache {
    private final Context context;
    private final PackageManager packageManager;
    /**
     * The screen's density, used to load each icon drawable for this density.
     */
    private final int iconDpi;
    private final HashMap<Object, CacheEntry> cache = new HashMap<>();

    private static class CacheEntry {
        String title;
        Bitmap icon;
    }

    public IconCache(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.iconDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    private static Object key(Intent intent) {
        // Keying by component makes two intents for the same activity share one entry whatever
        // their extras or flags.
        return intent.getComponent() != null ? intent.getComponent() : intent.toUri(0);
    }

    /**
     * The drawable at its full resolution, or the system's default app icon when it is missing.
     */
    public Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d = null;
        try {
            // Resources.NotFoundException is caught so a stale icon id falls through to the
            // default instead of aborting the load.
            d = iconId != 0 ? resources.getDrawableForDensity(iconId, iconDpi) : null;
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        if (d == null) {
            d = Resources.getSystem().getDrawableForDensity(android.R.drawable.sym_def_app_icon, iconDpi);
        }
        // The result is always a BitmapDrawable; other drawables are rasterized through toBitmap.
        return d instanceof BitmapDrawable ? d : new BitmapDrawable(resources, toBitmap(d));
    }

    /**
     * The activity's own icon, not yet themed.
     */
    public Bitmap getIcon(Intent intent, ResolveInfo info) {
        Drawable d;
        try {
            Resources resources = packageManager.getResourcesForApplication(info.activityInfo.applicationInfo);
            // An activity without its own icon resource uses loadIcon, which falls back to the
            // app's icon; a package that cannot be found also ends there.
            d = info.activityInfo.getIconResource() != 0
                    ? getFullResIcon(resources, info.activityInfo.getIconResource()) : info.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            d = info.loadIcon(packageManager);
        }
        return toBitmap(d);
    }

    /**
     * The themed icon cached for the intent, or null.
     */
    public synchronized Bitmap getIcon(Intent intent) {
        CacheEntry entry = cache.get(key(intent));
        return entry != null ? entry.icon : null;
    }

    public synchronized void cacheTitleAndIcon(Intent intent, String title, Bitmap icon) {
        CacheEntry entry = new CacheEntry();
        entry.title = title;
        entry.icon = icon;
        cache.put(key(intent), entry);
    }

    /**
     * Gives the app its title and themed icon, from the cache or from the activity.
     */
    public synchronized void update(ShortcutInfo info, ResolveInfo resolveInfo) {
        CacheEntry entry = cache.get(key(info.intent));
        if (entry == null) {
            // On a miss the title and icon are built once and stored, so later calls for the same
            // key reuse them until remove or flush.
            String title = resolveInfo.loadLabel(packageManager).toString();
            Bitmap icon = BitmapUtils.createIconBitmap(getIcon(info.intent, resolveInfo), context,
                    resolveInfo.activityInfo.packageName);
            cacheTitleAndIcon(info.intent, title, icon);
            // Read back from the map, so the entry just stored is the one applied below.
            entry = cache.get(key(info.intent));
        }
        info.title = entry.title;
        info.setIcon(entry.icon);
    }

    public synchronized void remove(Intent intent) {
        cache.remove(key(intent));
    }

    public synchronized void flush() {
        cache.clear();
    }

    private static Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel; a ColorDrawable becomes a 1x1 bitmap.
        int width = Math.max(1, d.getIntrinsicWidth());
        int height = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return bitmap;
    }
}
