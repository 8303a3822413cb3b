package com.ant.launcher.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ant.launcher.domain.AntTheme;

/**
 * The themes kept on this device, in the launcher's localTheme table.
 */
public class ThemeRepository {
    private static final Uri LOCAL_THEME_URI = Uri.parse("content://com.ant.launcher.settings/localTheme");

    /**
     * Returns null when no theme has this id.
     */
    public AntTheme loadTheme(Context context, int themeId) {
        Cursor cursor = context.getContentResolver().query(LOCAL_THEME_URI, null, "themeId=?",
                new String[]{String.valueOf(themeId)}, null);
        try {
            if (!cursor.moveToNext()) {
                return null;
            }
            AntTheme theme = new AntTheme();
            theme.themeId = cursor.getInt(cursor.getColumnIndex("themeId"));
            theme.title = cursor.getString(cursor.getColumnIndex("title"));
            theme.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
            String previewUrl = cursor.getString(cursor.getColumnIndex("previewUrl"));
            theme.previewUrl = TextUtils.isEmpty(previewUrl) ? new String[0] : previewUrl.split(",");
            theme.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
            theme.author = cursor.getString(cursor.getColumnIndex("author"));
            theme.fileSise = cursor.getInt(cursor.getColumnIndex("fileSise"));
            theme.md5 = cursor.getString(cursor.getColumnIndex("md5"));
            return theme;
        } finally {
            cursor.close();
        }
    }
}
