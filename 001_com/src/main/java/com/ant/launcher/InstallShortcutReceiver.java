/*
 * Queues or installs the home-screen shortcuts asked for by INSTALL_SHORTCUT broadcasts. While no
 * launcher exists or it is still loading, each request is kept as one intent URI in a string set
 * in the launcher's preferences. The launcher's setLoading calls flushInstallQueue, which replays
 * those entries through the same installShortcut path. removeFromInstallQueue prunes that set by
 * package.
 */
package com.ant.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Adds the shortcuts other apps ask for with INSTALL_SHORTCUT. Requests that come while the
 * launcher loads wait in a queue, kept as intent URIs in the launcher's preferences, until the
 * home screen is bound.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final String APPS_PENDING_INSTALL = "apps_to_install";

    @Override
    public void onReceive(Context context, Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // Requests with another action, or without both a target intent and a name, are ignored.
        if (!ACTION_INSTALL_SHORTCUT.equals(data.getAction()) || intent == null || name == null) {
            return;
        }
        if (Launcher.instance == null || Launcher.instance.isLoading()) {
            // The queued entry is the shortcut's intent carrying its name; an icon bitmap is not kept.
            SharedPreferences prefs = context.getSharedPreferences(LauncherApp.getPrefName(), Context.MODE_PRIVATE);
            // The stored set is copied before adding, since the set getStringSet returns must not
            // be changed; a duplicate URI adds nothing.
            Set<String> queued = new HashSet<>(prefs.getStringSet(APPS_PENDING_INSTALL, new HashSet<String>()));
            // The name rides in a copy of the intent's extras, so one string keeps both, and the
            // caller's intent is left as it was.
            queued.add(new Intent(intent).putExtra(Intent.EXTRA_SHORTCUT_NAME, name).toUri(0));
            prefs.edit().putStringSet(APPS_PENDING_INSTALL, queued).commit();
            return;
        }
        installShortcut(context, data);
    }

    /**
     * Adds the queued shortcuts, once the home screen is bound.
     */
    static void flushInstallQueue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LauncherApp.getPrefName(), Context.MODE_PRIVATE);
        Set<String> queued = prefs.getStringSet(APPS_PENDING_INSTALL, null);
        if (queued == null) {
            return;
        }
        // The key is removed and committed before any install, so a later flush does not replay
        // these entries.
        prefs.edit().remove(APPS_PENDING_INSTALL).commit();
        for (String uri : queued) {
            try {
                Intent intent = Intent.parseUri(uri, 0);
                Intent data = new Intent(ACTION_INSTALL_SHORTCUT);
                // The name is moved from the stored intent back onto a broadcast-shaped wrapper,
                // the same form installShortcut gets from onReceive.
                data.putExtra(Intent.EXTRA_SHORTCUT_NAME, intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                intent.removeExtra(Intent.EXTRA_SHORTCUT_NAME);
                installShortcut(context, data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent));
            } catch (URISyntaxException e) {
                // An entry that does not parse is dropped.
            }
        }
    }

    /**
     * The model builds the shortcut and adds it like a new app, unless the home screen holds it.
     */
    private static void installShortcut(Context context, Intent data) {
        // Live and queued requests both take this one model path.
        LauncherModel model = LauncherApp.getInstance().getModel();
        ArrayList<ItemInfo> items = new ArrayList<>();
        items.add(model.createInstallShortcut(context, data, null));
        model.addItems(context, items, new ArrayList<ShortcutInfo>(), 1, false);
    }

    /**
     * Drops the queued shortcuts of the given packages.
     */
    public static void removeFromInstallQueue(SharedPreferences sharedPrefs, ArrayList<String> packageNames) {
        Set<String> queued = sharedPrefs.getStringSet(APPS_PENDING_INSTALL, null);
        if (queued == null) {
            return;
        }
        Set<String> kept = new HashSet<>();
        for (String uri : queued) {
            try {
                Intent intent = Intent.parseUri(uri, 0);
                // The package comes from the component if one is set, otherwise from the intent's
                // package. An entry with neither yields null and is kept unless the list holds
                // null.
                String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (!packageNames.contains(pkg)) {
                    kept.add(uri);
                }
            } catch (URISyntaxException e) {
                // An entry that does not parse is dropped.
            }
        }
        // The pruned set is written even when nothing was removed.
        sharedPrefs.edit().putStringSet(APPS_PENDING_INSTALL, kept).commit();
    }
}
