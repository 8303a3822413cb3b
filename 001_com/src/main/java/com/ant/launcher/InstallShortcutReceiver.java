package com.ant.launcher;

import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The queue of shortcuts other apps asked to install, kept as intent URIs in the launcher's
 * preferences until the launcher places them.
 */
public class InstallShortcutReceiver {
    static final String APPS_PENDING_INSTALL = "apps_to_install";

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
                String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (!packageNames.contains(pkg)) {
                    kept.add(uri);
                }
            } catch (URISyntaxException e) {
                // An entry that does not parse is dropped.
            }
        }
        sharedPrefs.edit().putStringSet(APPS_PENDING_INSTALL, kept).commit();
    }
}
