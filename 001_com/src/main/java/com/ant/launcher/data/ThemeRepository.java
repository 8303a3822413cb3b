/*
 * Reads and writes theme rows in the launcher's settings provider. Every read goes through query,
 * which maps each row of the localTheme table to an AntTheme in _id order, and saveTheme writes a
 * theme with update-then-insert. loadTheme and getLocalTheme give the same result;
 * getBuiltInThemes and getLocalThemes differ only in their selection.
 */
package com.ant.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ant.launcher.domain.AntTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The themes kept on this device, in the launcher's localTheme table.
 */
public class ThemeRepository {
    private static final Uri LOCAL_THEME_URI = Uri.parse("content://com.ant.launcher.settings/localTheme");

    /**
     * Returns null when no theme has this id.
     */
    public AntTheme loadTheme(Context context, int themeId) {
        List<AntTheme> themes = query(context, "themeId=?", new String[]{String.valueOf(themeId)});
        // If several rows share the id, the one with the lowest _id is returned.
        return themes.isEmpty() ? null : themes.get(0);
    }

    public AntTheme getLocalTheme(Context context, int themeId) {
        return loadTheme(context, themeId);
    }

    /**
     * Every theme on the device, the built-in ones first, then the downloads in the order they came.
     */
    public List<AntTheme> getLocalThemes(Context context) {
        return query(context, null, null);
    }

    /**
     * The default theme (0) and the theme package (-1).
     */
    public List<AntTheme> getBuiltInThemes(Context context) {
        // Matches every id not above 0, so -1 and 0 but not 5.
        return query(context, "themeId<=?", new String[]{"0"});
    }

    /**
     * Records a downloaded theme, replacing an earlier record of the same theme.
     */
    public void saveTheme(Context context, AntTheme theme) {
        ContentValues values = new ContentValues();
        theme.onAddToDatabase(values);
        // createTime is stamped anew on every save, including a replace.
        values.put("createTime", System.currentTimeMillis());
        String[] args = new String[]{String.valueOf(theme.themeId)};
        // update returns the number of rows changed; 0 means the theme is not stored yet, so it is
        // inserted. A replaced row keeps its _id and so its place in the order.
        if (context.getContentResolver().update(LOCAL_THEME_URI, values, "themeId=?", args) == 0) {
            context.getContentResolver().insert(LOCAL_THEME_URI, values);
        }
    }

    private List<AntTheme> query(Context context, String selection, String[] args) {
        List<AntTheme> themes = new ArrayList<>();
        // A null projection returns every column, which the getColumnIndex lookups below need by
        // name.
        Cursor cursor = context.getContentResolver().query(LOCAL_THEME_URI, null, selection, args, "_id");
        try {
            while (cursor.moveToNext()) {
                AntTheme theme = new AntTheme();
                theme.themeId = cursor.getInt(cursor.getColumnIndex("themeId"));
                theme.title = cursor.getString(cursor.getColumnIndex("title"));
                theme.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                String previewUrl = cursor.getString(cursor.getColumnIndex("previewUrl"));
                // Preview urls are stored joined by commas: "a,b" splits into two entries, and
                // null or empty into none. split drops trailing empty parts, so "a," gives one.
                theme.previewUrl = TextUtils.isEmpty(previewUrl) ? new String[0] : previewUrl.split(",");
                theme.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                theme.author = cursor.getString(cursor.getColumnIndex("author"));
                theme.fileSise = cursor.getInt(cursor.getColumnIndex("fileSise"));
                theme.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                themes.add(theme);
            }
            return themes;
        } finally {
            // finally closes the cursor after the list is built, and also when reading throws.
            cursor.close();
        }
    }
}
