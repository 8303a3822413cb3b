package com.ant.launcher.domain;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Log;

import com.ant.launcher.IconCache;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * An app (item type 0) or a shortcut (item type 1) that starts an intent.
 */
public class ShortcutInfo extends ItemInfo {

    public Intent intent;
    public boolean customIcon;
    public boolean usingFallbackIcon;
    public boolean isSystemApp;
    public Intent.ShortcutIconResource iconResource;
    /** 2 shows the missed-call count, 3 the unread-message count. */
    public int cornerMark;
    public long firstInstallTime;
    private Bitmap icon;

    public ShortcutInfo() {
        this.itemType = 1;
    }

    /**
     * An app from the list of launcher activities; its title and icon come from the icon cache.
     */
    public ShortcutInfo(Context context, PackageManager pm, ResolveInfo info, IconCache iconCache) {
        this.itemType = 0;
        ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        this.intent = new Intent(Intent.ACTION_MAIN);
        this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.intent.setComponent(componentName);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            initFlagsAndFirstInstallTime(pm.getPackageInfo(componentName.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ShortcutInfo", "PackageManager.getPackageInfo failed for " + componentName.getPackageName());
        }
        iconCache.update(this, info);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * The icon set on this item, else the one the cache holds for its intent.
     */
    public Bitmap getIcon(IconCache iconCache) {
        if (icon == null) {
            icon = iconCache.getIcon(intent);
        }
        return icon;
    }

    public void initFlagsAndFirstInstallTime(PackageInfo info) {
        isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        firstInstallTime = info.firstInstallTime;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        values.put("cornerMark", cornerMark);
        if (customIcon && icon != null) {
            values.put("iconType", 1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        } else if (iconResource != null) {
            values.put("iconType", 0);
            values.put("iconPackage", iconResource.packageName);
            values.put("iconResource", iconResource.resourceName);
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " intent=" + intent + " id=" + id + " type=" + itemType
                + " container=" + container + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + ")";
    }

    public static void dumpApplicationInfoList(String tag, String label, ArrayList<ShortcutInfo> list) {
        Log.d(tag, label + " size=" + list.size());
        for (ShortcutInfo info : list) {
            Log.d(tag, "   title=\"" + info.title + "\" component=" + (info.intent != null ? info.intent.getComponent() : null)
                    + " firstInstallTime=" + info.firstInstallTime);
        }
    }
}
