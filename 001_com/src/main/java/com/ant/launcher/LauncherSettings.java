package com.ant.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URIs for the launcher settings provider. Every table except the legacy one uses the authority
 * com.ant.launcher.settings, which BatchUpdateTask also passes to applyBatch.
 */
public class LauncherSettings {
    /**
     * Adds nothing beyond BaseColumns; the column interfaces in this file declare no columns of
     * their own.
     */
    public interface SettingsColumns extends BaseColumns {}

    /**
     * Favorites.
     */
    public interface FavoritesColumns extends SettingsColumns {
    }

    /**
     * Favorites table.
     */
    public static final class Favorites implements FavoritesColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri FAVORITES_URI = Uri.parse("content://com.ant.launcher.settings/favorites?notify=true");

        /**
         * The content:// style URL for this table. When this Uri is used, no notifications are
         * sent if the content changes.
         */
        public static final Uri FAVORITES_NO_NOTIFY_URI = Uri.parse("content://com.ant.launcher.settings/favorites?notify=false");
        /**
         * Uses a different authority from the rest of this file, so requests through it go to a
         * different provider.
         */
        public static final Uri LEGACY_FAVORITES_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");

        /**
         * The content:// style URL for a single row of this table.
         */
        static Uri getContentUri(long id, boolean notify) {
            return Uri.parse("content://com.ant.launcher.settings/favorites/" + id + "?notify=" + notify);
        }
    }

    /**
     * Contacts.
     */
    public static final class Contacts implements SettingsColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTACTS_URI = Uri.parse("content://com.ant.launcher.settings/contacts?notify=true");

        /**
         * The content:// style URL for this table. When this Uri is used, no notifications are
         * sent if the content changes.
         */
        public static final Uri CONTACTS_NO_NOTIFY_URI = Uri.parse("content://com.ant.launcher.settings/contacts?notify=false");
    }

    /**
     * App Category Tip.
     */
    public static final class AppCategoryTips implements SettingsColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri APP_CATEGORY_TIP_URI = Uri.parse("content://com.ant.launcher.settings/app_category_tip?notify=true");

        /**
         * The content:// style URL for this table. When this Uri is used, no notifications are
         * sent if the content changes.
         */
        public static final Uri APP_CATEGORY_TIP_NO_NOTIFY_URI = Uri.parse("content://com.ant.launcher.settings/app_category_tip?notify=false");
    }
    

    /**
     * Ant Widget.
     */
    public static final class AntWidgets implements SettingsColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri ANT_WIDGET_URI = Uri.parse("content://com.ant.launcher.settings/antWidget?notify=true");

        /**
         * The content:// style URL for this table. When this Uri is used, no notifications are
         * sent if the content changes.
         */
        public static final Uri ANT_WIDGET_NO_NOTIFY_URI = Uri.parse("content://com.ant.launcher.settings/antWidget?notify=false");
    }

    /**
     * Workspace Screens.
     */
    public static final class WorkspaceScreens implements SettingsColumns {
        /**
         * Package-private, and only a notify=true form exists for this table, unlike the other
         * tables.
         */
        static final Uri WORKSPACE_SCREENS_URI = Uri.parse("content://com.ant.launcher.settings/workspaceScreens?notify=true");
    }
}
