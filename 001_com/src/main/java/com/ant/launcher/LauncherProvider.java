/*
 * Serves the launcher's SQLite database through a content provider whose URIs name a table and,
 * optionally, one row id. It also builds that database's schema, seed rows and first desktop
 * layout. Query, insert, update and delete each pass the URI through UriParts to get the table and
 * WHERE clause, then notify observers of the changed URI unless its notify query parameter says
 * otherwise. The nested DatabaseHelper owns the item and screen id counters that callers draw new
 * _id values from, and it creates, migrates and seeds the tables on first open. On a fresh
 * database it sets a shared-preferences flag; a later loadDefaultWorkspace call sees that flag,
 * parses workspace XML into favorites rows, and flips the flags that wasUpgraded reports once.
 */
package com.ant.launcher;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.ant.launcher.common.FileMd5;
import com.ant.launcher.common.StorageDirs;
import com.ant.util.AppInfoUtils;
import com.ant.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LauncherProvider extends ContentProvider {

    private static final String TAG = "Launcher.LauncherProvider";

    /**
     * Read and cleared by wasUpgraded; being static, it is shared by every instance of this
     * provider in the process.
     */
    private static boolean upgraded;
    /**
     * Assigned in onCreate. Every CRUD method and every id counter call goes through it, so none
     * of them may run before onCreate.
     */
    private DatabaseHelper dbHelper;
    /**
     * Observers registered on this URI are told by notifyWorkspaceChanged after the widget host's
     * ids are dropped during database creation.
     */
    static final Uri appWidgetResetUri =
            Uri.parse("content://com.ant.launcher.settings/appWidgetReset");

    @Override
    public boolean onCreate() {
        // Building the helper opens the database at once. Schema creation or upgrade and the id
        // counter queries therefore all run during provider creation, not on the first query.
        final Context context = getContext();
        // 创建sqlite数据库
        dbHelper = new DatabaseHelper(context);
        LauncherApp.register(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // A one-segment URI keeps the null selection and reports a directory type. A two-segment
        // URI such as favorites/7 gets the selection _id=7 and so reports an item type.
        UriParts uriParts = new UriParts(uri, null, null);
        return TextUtils.isEmpty(uriParts.selection) ?
                "vnd.android.cursor.dir/" + uriParts.table :
                "vnd.android.cursor.item/" + uriParts.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // UriParts turns favorites/7 into table favorites with selection _id=7. It rejects a
        // caller selection on such a row URI with UnsupportedOperationException.
        UriParts uriParts = new UriParts(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uriParts.table);
        // 获取数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 调用查询方法
        Cursor result = qb.query(
                db, projection, uriParts.selection, uriParts.selectionArgs,
                null, null, sortOrder);
        // Binding the cursor to the request URI means a later notifyChange on that URI from
        // notifyUri prompts holders of this cursor to reload.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    /**
     * Inserts a new row into the database. Rows of the favorites and
     * workspaceScreens tables must already carry an _id.
     *
     * @param helper Not used.
     * @param db The database.
     * @param table The database table to insert into.
     * @param nullColumnHack The SQL nullColumnHack.
     * @param values A map from column names to new column values.
     */
    private static long insertRow(DatabaseHelper helper, SQLiteDatabase db, String table,
                                  String nullColumnHack, ContentValues values) {
        long rowId;
        // The check runs before the insert because these two tables take _id from the helper
        // counters, not from SQLite. A row without an _id throws here instead of being written.
        if (LauncherProvider.isIdTable(table) && !values.containsKey("_id")) {
            throw new RuntimeException("Error: attempting to add item without specifying an id");
        }
        // Returns SQLite's row id, or -1 on failure. For favorites, whose _id is INTEGER PRIMARY
        // KEY, the row id equals the supplied _id; workspaceScreens has a plain _id column, so
        // there the row id is SQLite's own.
        rowId = db.insert(table, nullColumnHack, values);
        return rowId;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri result = null;
        // The one-argument UriParts accepts only a bare table URI, so an insert aimed at
        // favorites/7 throws IllegalArgumentException.
        UriParts uriParts = new UriParts(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (LauncherProvider.isIdTable(uriParts.table)) {
            // The timestamp is written into the caller's own ContentValues map, so that map still
            // carries modified after the call.
            setModified(initialValues);
        }
        long rowId = insertRow(dbHelper, db, uriParts.table, null, initialValues);
        // A row id of 0 or below counts as failure: null is returned and nothing is notified,
        // which includes a favorites row inserted with _id 0. On success the row id is appended to
        // the request URI; favorites with id 12 gives favorites/12.
        if (rowId > 0) {
            result = ContentUris.withAppendedId(uri, rowId);
            notifyUri(result);
        }

        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriParts uriParts = new UriParts(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows share one transaction. The early return below skips setTransactionSuccessful,
        // so endTransaction in finally rolls back every row inserted so far and the method reports
        // 0 with no notification.
        db.beginTransaction();
        try {
            for(ContentValues initialValues : values) {
                if (LauncherProvider.isIdTable(uriParts.table)) {
                    setModified(initialValues);
                }
                long rowId = insertRow(dbHelper, db, uriParts.table, null, initialValues);
                if (rowId < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notification and the count happen only after commit. An empty array commits nothing and
        // returns 0, but still notifies.
        notifyUri(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriParts uriParts = new UriParts(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Row URIs delete by _id through the selection that UriParts built. Observers are notified
        // only when at least one row was removed.
        int count = db.delete(
                uriParts.table, uriParts.selection, uriParts.selectionArgs);
        if (count > 0) {
            notifyUri(uri);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriParts uriParts = new UriParts(uri, selection, selectionArgs);
        // Updates to favorites or workspaceScreens always get a fresh modified timestamp, added to
        // the caller's values map before the update runs.
        if (LauncherProvider.isIdTable(uriParts.table)) {
            setModified(values);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(
                uriParts.table, values, uriParts.selection, uriParts.selectionArgs);
        if (count > 0) {
            notifyUri(uri);
        }
        return count;
    }

    private void notifyUri(Uri uri) {
        // A missing notify parameter means notify, and so does the literal value true. Any other
        // value, such as notify=false or notify=1, suppresses the change event.
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Names the two tables whose _id values come from the helper counters. Callers must supply _id
     * for these tables, and every write to them gets a modified timestamp.
     */
    static boolean isIdTable(String table) {
        return table.equals("favorites") || table.equals("workspaceScreens");
    }

    /**
     * Milliseconds since the epoch; this replaces any modified value the caller had put.
     */
    private void setModified(ContentValues values) {
        values.put("modified", System.currentTimeMillis());
    }

    /**
     * Thin delegates to the helper's counters. nextItemId and nextScreenId throw RuntimeException
     * while their counter is still -1.
     */
    public long nextItemId() {
        return dbHelper.nextItemId();
    }
    /**
     * The helper stores id + 1, so after setMaxItemId(10) the next nextItemId() returns 12.
     */
    public void setMaxItemId(long id) {
        dbHelper.setMaxItemId(id);
    }

    public long nextScreenId() {
        return dbHelper.nextScreenId();
    }
    /**
     * The helper stores the value unchanged, so after setMaxScreenId(3) the next nextScreenId()
     * returns 4.
     */
    public void setMaxScreenId(long id) {
        dbHelper.setMaxScreenId(id);
    }

    /**
     * Reports, once, whether an upgrade was flagged. It returns true if either the static flag or
     * the UPGRADED_FROM_OLD_DATABASE preference was set, and clears both before returning, so a
     * second call gives false unless something sets a flag again. loadDefaultWorkspace sets that
     * preference through markUpgraded.
     */
    public synchronized boolean wasUpgraded() {
        final String prefName = LauncherApp.getPrefName();

        SharedPreferences sp = getContext().getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        // 读取并清除升级标记
        boolean value = upgraded;
        upgraded = false;
        // commit writes synchronously, so the cleared preference is stored before true is
        // returned.
        if (sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("UPGRADED_FROM_OLD_DATABASE");
            editor.commit();
            value = true;
        }

        return value;
    }
    /**
     * Loads the default layout at most once per fresh database. Only markEmptyDatabaseCreated sets
     * the flag checked below, and both markUpgraded and the removal in this method clear it.
     */
    public synchronized void loadDefaultWorkspace(int defaultResId) {
        final String prefName = LauncherApp.getPrefName();

        SharedPreferences sp = getContext().getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        // 只在空数据库创建后加载一次
        if (sp.getBoolean("EMPTY_DATABASE_CREATED", false)) {
            // A non-zero argument wins and is saved for later calls. With 0, the saved id is used,
            // or R.xml.default_workspace if none was saved. For example, a call with 0 after an
            // earlier call that saved X loads X.
            int resId = defaultResId != 0 ? defaultResId : sp.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", R.xml.default_workspace);

            SharedPreferences.Editor editor = sp.edit();
            editor.remove("EMPTY_DATABASE_CREATED");
            if (defaultResId != 0) {
                editor.putInt("DEFAULT_WORKSPACE_RESOURCE_ID", defaultResId);
            }
            // Load the workspace
            dbHelper.loadFavorites(dbHelper.getWritableDatabase(), resId);
            // markUpgraded commits its own edit (UPGRADED true, EMPTY false) before this editor
            // commits. wasUpgraded will therefore report true once after a default load.
            dbHelper.markUpgraded();
            editor.commit();
        }
    }
    /**
     * Splits a content URI into a table and a WHERE clause. One path segment means a whole table
     * with the caller's selection; two segments address one row by numeric _id.
     */
    static class UriParts {
        public final String table;
        public final String selection;
        public final String[] selectionArgs;
        UriParts(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                this.table = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (uri.getPathSegments().size() != 2) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            } else if (!TextUtils.isEmpty(selection)) {
                throw new UnsupportedOperationException(
                        "WHERE clause not supported: " + uri);
            } else {
                this.table = uri.getPathSegments().get(0);
                // ContentUris.parseId reads the last segment as a long, so favorites/abc fails
                // with NumberFormatException. The id is written into the clause itself, not passed
                // as an argument.
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            }
        }
        /**
         * Used by insert and bulkInsert, where a row id in the path has no role. The selection is
         * always null here.
         */
        UriParts(Uri uri) {
            if (uri.getPathSegments().size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            this.table = uri.getPathSegments().get(0);
            this.selection = null;
            this.selectionArgs = null;
        }
    }
    /**
     * Opens launcher.db, creates and seeds every table on first open, and migrates older versions.
     * It also loads workspace XML into favorites and hands out item and screen ids. Its id
     * counters are plain fields with no locking of their own.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        // 数据库名
        private static final String DATABASE_NAME = "launcher.db";

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade's version
         * steps treat 30 as the current version.
         */
        private static final int DATABASE_VERSION = 30;

        private static final String TABLE_FAVORITES = "favorites";

        /**
         * -1 means the value has not yet been read from the table; nextItemId and nextScreenId
         * refuse to hand out ids in that state.
         */
        private long maxItemId = -1;
        private long maxScreenId = -1;
        /**
         * Host id 1024 identifies this launcher's widget host. onCreate deletes every widget id
         * held under it, and bindAndAddWidget allocates new ones from it.
         */
        private final AppWidgetHost appWidgetHost;
        private final Context context;

        DatabaseHelper(Context context) {
            // 调用超类的构造方法,创建数据库 launcher.db
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // context and appWidgetHost must be set before getWritableDatabase below, because the
            // first open runs onCreate, which uses both.
            this.context = context;
            appWidgetHost = new AppWidgetHost(context, 1024);
            // These checks always pass here, because field initializers set -1 before the
            // constructor body runs. Any values onCreate assigns during the open are then replaced
            // by the query results.
            if (maxItemId == -1) {
                maxItemId = queryMaxItemId(getWritableDatabase());
            }
            if (maxScreenId == -1) {
                maxScreenId = queryMaxScreenId(getWritableDatabase());
            }
        }

        /**
         * Tells observers of appWidgetResetUri that the host's widget ids were reset.
         */
        private void notifyWorkspaceChanged() {
            context.getContentResolver().notifyChange(appWidgetResetUri, null);
        }

        /**
         * Runs inside SQLiteOpenHelper's transaction on the first open, and again from onUpgrade
         * when old data is discarded. antWidget must exist before the three widget inserts that
         * follow it, and app.db must be copied before attachAppDatabase reads it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "creating new launcher database");
            // Starting counter values. On the constructor path the table queries overwrite them
            // once the open returns.
            maxItemId = 1;
            maxScreenId = 0;

            // 执行创建表语句
            // 创建favorites表
            // favorites表有快捷方式、文件夹和widget三类数据存储
            db.execSQL("CREATE TABLE favorites (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "intent TEXT," +
                    "container INTEGER," +
                    "screen INTEGER," +
                    "cellX INTEGER," +
                    "cellY INTEGER," +
                    "spanX INTEGER," +
                    "spanY INTEGER," +
                    "itemType INTEGER," +
                    "appWidgetId INTEGER NOT NULL DEFAULT -1," +
                    "isShortcut INTEGER," +
                    "iconType INTEGER," +
                    "iconPackage TEXT," +
                    "iconResource TEXT," +
                    "icon BLOB," +
                    "uri TEXT," +
                    "displayMode INTEGER," +
                    "appWidgetProvider TEXT," +
                    "modified INTEGER NOT NULL DEFAULT 0," +
                    "folderType INTEGER NOT NULL DEFAULT 0," +
                    "isNew INTEGER NOT NULL DEFAULT 0," +
                    "cornerMark INTEGER NOT NULL DEFAULT 0" +
                    ");");

            // 创建app_type_log表
            // 保存各个应用的分类type
            createAppTypeLog(db);

            // 创建workspaceScreens表
            // 保存Workspace的屏幕列表
            createWorkspaceScreens(db);

            // 创建type_relation表
            // 保存应用类型信息
            createTypeRelation(db);

            // 创建app_category_tip表
            // 保存应用的推荐类别
            createAppCategoryTip(db);

            // 创建antWidget表
            // 保存各个桌面组件的spanX、spanY信息
            createAntWidget(db);

            // 创建contacts表
            // 保存联系人列表
            createContacts(db);

            insertAllAppsWidget(db);

            insertContactsWidget(db);

            // 创建weather表
            // 保存天气信息
            createWeather(db);

            insertWeatherWidget(db);

            // 创建localTheme表
            // 保存本地主题信息
            createLocalTheme(db);

            try {
                // A failed copy is only logged. The copy statements in attachAppDatabase then fail
                // and are only logged, so the tables they would copy are not created.
                copyAsset("antdatabase.db", context.getDatabasePath("app.db").getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            attachAppDatabase(db);

            // 删除应用桌面的widget列表
            if (appWidgetHost != null) {
                // Drops every widget id held by host 1024 so ids allocated before this database
                // existed are released, then signals the reset.
                appWidgetHost.deleteHost();
                notifyWorkspaceChanged();
            }
            // 标记空数据库以创建
            markEmptyDatabaseCreated();
        }

        /**
         * SQLite refuses ATTACH while a transaction is open, so the helper's transaction is first
         * marked successful and ended, which keeps the tables created so far. finally begins a new
         * transaction so SQLiteOpenHelper still has one to end after onCreate returns. The two
         * tables are copied with CREATE TABLE ... AS SELECT, and IF NOT EXISTS leaves existing
         * ones untouched.
         */
        private void attachAppDatabase(SQLiteDatabase db) {
            try {
                db.setTransactionSuccessful();
                db.endTransaction();
                // The file path and the schema alias are bound as arguments rather than
                // concatenated into the SQL.
                db.execSQL("ATTACH DATABASE ? AS ?", new String[]{context.getDatabasePath("app.db").getPath(), "app"});
                db.execSQL("CREATE TABLE IF NOT EXISTS app_type_relation as select * from app.app_type_relation;");
                db.execSQL("CREATE TABLE IF NOT EXISTS appcolors as select * from app.appcolors;");
                db.execSQL("DETACH DATABASE app");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.beginTransaction();
            }
        }

        /**
         * Streams the asset in 1024-byte chunks into out, creating or overwriting that file. read
         * returns -1 at end of stream, which ends the loop.
         */
        private void copyAsset(String assetName, String out) throws IOException {
            InputStream is = context.getAssets().open(assetName);
            FileOutputStream os = new FileOutputStream(out);
            int read;
            byte[] buffer = new byte[1024];
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
            os.flush();
            os.close();
            is.close();
        }

        /**
         * _id here is a plain INTEGER, not the primary key, so SQLite keeps its own row id beside
         * it. Values for _id come from nextScreenId.
         */
        private void createWorkspaceScreens(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE workspaceScreens (" +
                    "_id INTEGER," +
                    "screenRank INTEGER," +
                    "modified INTEGER NOT NULL DEFAULT 0" +
                    ");");
        }

        private void createAppTypeLog(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS app_type_log (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "packagename TEXT, " +
                    "ant_type TEXT" +
                    ");");
        }

        private void createTypeRelation(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS type_relation (" +
                        "name TEXT PRIMARY KEY, " +
                        "ant_type TEXT" +
                        ");");
                // The seed is a single INSERT. If the table already holds these names, the whole
                // statement fails on the primary key and the error is only logged.
                db.execSQL("INSERT INTO type_relation SELECT 'tool', 1002 UNION ALL " +
                        "SELECT 'game', 1003 UNION ALL " +
                        "SELECT 'relaxation', 1004 UNION ALL " +
                        "SELECT 'photocopier', 1005 UNION ALL " +
                        "SELECT 'camera', 1006 UNION ALL " +
                        "SELECT 'social', 1007 UNION ALL " +
                        "SELECT 'news', 1008 UNION ALL " +
                        "SELECT 'shopping', 1009 UNION ALL " +
                        "SELECT 'life', 1010 UNION ALL " +
                        "SELECT 'education', 1011 UNION ALL " +
                        "SELECT 'other', 102 UNION ALL " +
                        "SELECT 'anttools', 101");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void createAppCategoryTip(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS app_category_tip (" +
                    "packagename TEXT PRIMARY KEY," +
                    "type INTEGER " +
                    ");");
        }

        private void createAntWidget(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS antWidget (" +
                        "className TEXT PRIMARY KEY, " +
                        "resId TEXT, " +
                        "spanX INTEGER, " +
                        "spanY INTEGER, " +
                        "enabled INTEGER" +
                        ");");
                // Ant widgets start disabled (enabled 0). loadFavorites sets enabled to 1 for each
                // class it places on the desktop.
                db.execSQL("INSERT INTO antWidget SELECT 'com.ant.launcher.view.widget.BoostView', 'antboost', 1, 1, 0 " +
                        "UNION ALL SELECT 'com.ant.launcher.view.widget.DigitClockView', 'antclock', 2, 2, 0");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void createContacts(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS contacts (" +
                    "number TEXT PRIMARY KEY, " +
                    "name TEXT, " +
                    "lastDate INTEGER, " +
                    "type INTEGER, " +
                    "contactId INTEGER," +
                    "contactUri TEXT," +
                    "avator TEXT" +
                    ");");
        }


        /**
         * className is the primary key, so inserting over an existing row fails and is only
         * logged. The same holds for the contacts and weather widget inserts below.
         */
        private void insertAllAppsWidget(SQLiteDatabase db) {
            try {
                db.execSQL("INSERT INTO antWidget SELECT 'com.ant.launcher.view.widget.AllAppsIconView', 'antallapps', 1, 1, 0 " );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void insertContactsWidget(SQLiteDatabase db) {
            try {
                db.execSQL("INSERT INTO antWidget SELECT 'com.ant.launcher.view.widget.ContactsView', 'antcontactsview', 4, 4, 0 " );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        private void createWeather(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS weather (" +
                    "date TEXT PRIMARY KEY," +
                    "category INTEGER, " +
                    "now INTEGER DEFAULT 2147483647, " +
                    "low INTEGER, " +
                    "high INTEGER, " +
                    "updateTime INTEGER" +
                    ");");
        }


        /**
         * spanX is stored as -1 for the weather widget; updateWeatherSpan sets the same value on
         * upgraded databases.
         */
        private void insertWeatherWidget(SQLiteDatabase db) {
            try {
                db.execSQL("INSERT INTO antWidget SELECT 'com.ant.launcher.view.widget.WeatherView', 'antweatherview', -1, 2, 0 " );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Copies the bundled theme package into the themes directory and records it next to the
         * built-in theme. An IOException from locating or copying the file is logged, and the rows
         * are still written.
         */
        private void createLocalTheme(SQLiteDatabase db) {

            String path = null;
            try {
                path = new File(StorageDirs.getInstance(context).getThemesDir(), "com.ant.launcher.theme.android.apk").getPath();
                copyAsset("com.ant.launcher.theme.android.apk", path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS localTheme (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "themeId INTEGER," +
                    "title TEXT, " +
                    "localPath TEXT, " +
                    "previewUrl TEXT, " +
                    "packageName TEXT, " +
                    "author TEXT, " +
                    "fileSise INTEGER, " +
                    "md5 TEXT, " +
                    "createTime INTEGER" +
                    ");");
            try {
                // Row 1 is the built-in theme with an empty local path and a zero size; row 2
                // points at the copied package file.
                db.execSQL("INSERT INTO localTheme SELECT '1', '0', '默认', '', 'assets://preview/theme_default.jpg', 'com.ant.launcher', 'SAMPLESTUDIO', 0 , ''" + ", " + System.currentTimeMillis());
                db.execSQL("INSERT INTO localTheme SELECT '2', '-1', 'Ant原生', '" + path + "', 'assets://preview/theme_android.jpg', 'com.ant.launcher.theme.android', 'SAMPLESTUDIO', 0, 'b0e4a5e831ac0f2e32dc120e50d05369'" + ", " + System.currentTimeMillis());
                // The theme package is rebuilt with the launcher, so it is recorded with the MD5 of
                // the copy.
                db.execSQL("UPDATE localTheme SET md5 = ? WHERE _id = 2", new Object[]{FileMd5.computeMd5(path)});

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Used by onUpgrade for databases at version 29. A failure is logged and the upgrade
         * continues.
         */
        private void updateWeatherSpan(SQLiteDatabase db) {
            try {
                db.execSQL("update antWidget set spanX = -1 where className = 'com.ant.launcher.view.widget.WeatherView'" );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        /**
         * Sets the upgrade flag and clears the empty-database flag in one commit, the mirror image
         * of markEmptyDatabaseCreated.
         */
        private void markUpgraded() {
            final String prefName = LauncherApp.getPrefName();
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    prefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("UPGRADED_FROM_OLD_DATABASE", true);
            editor.putBoolean("EMPTY_DATABASE_CREATED", false);
            editor.commit();
        }
        /**
         * Read by the provider's loadDefaultWorkspace, which loads the default layout once and
         * then clears this flag.
         */
        private void markEmptyDatabaseCreated() {
            final String prefName = LauncherApp.getPrefName();

            SharedPreferences.Editor editor = context.getSharedPreferences(
                    prefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("EMPTY_DATABASE_CREATED", true);
            editor.putBoolean("UPGRADED_FROM_OLD_DATABASE", false);
            editor.commit();
        }

        /**
         * SQLiteOpenHelper calls this only when the stored version is below 30, inside a
         * transaction. The steps run in order, and each sets oldVersion to 30 when done.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "onUpgrade triggered: " + oldVersion);
            // Rebuilds favorites by renaming it, recreating it and copying the rows back. The copy
            // maps the old antwidget_line column into icon; all other columns keep their names.
            if (oldVersion < 29) {
                db.execSQL("ALTER TABLE favorites RENAME TO " + "favoritesOld;");
                // 重建favorites表
                db.execSQL("CREATE TABLE favorites (" +
                        "_id INTEGER PRIMARY KEY," +
                        "title TEXT," +
                        "intent TEXT," +
                        "container INTEGER," +
                        "screen INTEGER," +
                        "cellX INTEGER," +
                        "cellY INTEGER," +
                        "spanX INTEGER," +
                        "spanY INTEGER," +
                        "itemType INTEGER," +
                        "appWidgetId INTEGER NOT NULL DEFAULT -1," +
                        "isShortcut INTEGER," +
                        "iconType INTEGER," +
                        "iconPackage TEXT," +
                        "iconResource TEXT," +
                        "icon BLOB," +
                        "uri TEXT," +
                        "displayMode INTEGER," +
                        "appWidgetProvider TEXT," +
                        "modified INTEGER NOT NULL DEFAULT 0," +
                        "folderType INTEGER NOT NULL DEFAULT 0," +
                        "isNew INTEGER NOT NULL DEFAULT 0," +
                        "cornerMark INTEGER NOT NULL DEFAULT 0" +
                        ");");
                db.execSQL("INSERT INTO favorites SELECT _id, title, intent, container, screen, cellX, cellY, spanX, spanY, itemType, appWidgetId, isShortcut, iconType, iconPackage, iconResource, antwidget_line as icon, uri, displayMode, appWidgetProvider, modified, folderType, isNew, cornerMark  FROM favoritesOld;");
                db.execSQL("DROP TABLE " + "favoritesOld;");
                // Prefixes seven bare icon names with the launcher's mipmap path, so
                // ic_action_phone becomes com.ant.launcher:mipmap/ic_action_phone.
                db.execSQL("update favorites set iconResource = 'com.ant.launcher:mipmap/' || iconResource where iconResource in ('ic_action_phone','ic_action_camera','ic_action_browser','ic_action_message','ic_action_email','ic_action_gallery','ic_action_contact')");
                // Setting 30 here means these databases skip the version-29 step below.
                oldVersion = 30;
            }

            if (oldVersion < 30) {
                updateWeatherSpan(db);
                // 升级成功
                oldVersion = 30;
            }

            // Any version the steps above did not bring to 30 loses favorites and
            // workspaceScreens. onCreate can then run over the surviving tables because those are
            // created with IF NOT EXISTS; its seed inserts into them fail and are only logged.
            if (oldVersion != DATABASE_VERSION) {
                // 销毁所有旧数据
                Log.w(TAG, "Destroying all old data.");
                // 删除原来的表
                db.execSQL("DROP TABLE IF EXISTS favorites");
                db.execSQL("DROP TABLE IF EXISTS workspaceScreens");

                // 重新创建表
                onCreate(db);
            }
        }

        /**
         * Pre-increments: a counter at 5 returns 6 and keeps 6. Nothing synchronizes concurrent
         * callers.
         */
        public long nextItemId() throws RuntimeException {
            if (maxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            maxItemId += 1;
            return maxItemId;
        }
        public void setMaxItemId(long id) {
            maxItemId = id + 1;
        }
        /**
         * MAX(_id) yields exactly one row, so the throw happens only when no cursor or no row
         * comes back.
         */
        private long queryMaxItemId(SQLiteDatabase db) {
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM favorites", null);
            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }

            if (id == -1) {
                throw new RuntimeException("Error: could not query max item id");
            }

            return id;
        }

        /**
         * Same pre-increment as nextItemId: a counter at 0 returns 1.
         */
        public long nextScreenId() throws RuntimeException {
            if (maxScreenId < 0) {
                throw new RuntimeException("Error: max screen id was not initialized");
            }
            maxScreenId += 1;
            return maxScreenId;
        }
        public void setMaxScreenId(long maxScreenId) {
            this.maxScreenId = maxScreenId;
        }

        /**
         * Mirrors queryMaxItemId for the workspaceScreens table.
         */
        private long queryMaxScreenId(SQLiteDatabase db) {
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM workspaceScreens", null);
            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }

            if (id == -1) {
                throw new RuntimeException("Error: could not query max screen id");
            }

            return id;
        }

        /**
         * Element names that loadFavorites matches in workspace XML; the document root must be
         * favorites.
         */
        private static final String TAG_FAVORITES = "favorites";
        private static final String TAG_FAVORITE = "favorite";
        private static final String TAG_CLOCK = "clock";
        private static final String TAG_SEARCH = "search";
        private static final String TAG_APPWIDGET = "appwidget";
        private static final String TAG_SHORTCUT = "shortcut";
        private static final String TAG_FOLDER = "folder";
        private static final String TAG_EXTRA = "extra";
        private static final String TAG_INCLUDE = "include";
        private static final String TAG_ANTWIDGET = "antwidget";

        // 开始读取标签
        private static final void advanceToStartTag(XmlPullParser parser, String tag)
                throws IOException, XmlPullParserException {
            // 若该节点不是开始字符则将它提前到开始节点
            int type;
            // Skips text, comments and end tags until the first start tag or the end of the
            // document.
            while ((type=parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // 跳过非开始节点
            }
            // 若不是开始节点，则抛出异常
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            // 若开始节点名称不是 tag 则抛出异常
            if (!parser.getName().equals(tag)) {
                throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
                        + ", expected " + tag);
            }
        }

        /**
         * Parses one workspace XML resource into favorites rows and returns how many top-level
         * items were added, including those from included files. This method opens no transaction,
         * so rows added before an error stay in the table.
         */
        private int loadFavorites(SQLiteDatabase db, int workspaceResourceId) {
            // 启动Intent
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            // One Intent object is reused for every app and action entry. Each addition overwrites
            // its component and flags before serializing it.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ContentValues values = new ContentValues();
            int i = 0;

            Log.v(TAG, String.format("Loading favorites from resid=0x%08x",
                    workspaceResourceId));
            PackageManager packageManager = context.getPackageManager();
            // Any XML, IO or runtime error in this block, including errors thrown from folder and
            // widget parsing, is logged by the catches below and ends the load. The count reached
            // so far is still returned.
            try {
                // 根据资源id获取对应的XML文件内容
                XmlResourceParser parser = context.getResources().getXml(workspaceResourceId);
                AttributeSet attrs = Xml.asAttributeSet(parser);
                // 将节点提前到开始节点
                advanceToStartTag(parser, TAG_FAVORITES);

                // The root's depth bounds the loop, so it ends at the root's own end tag and not
                // at the end tag of any child.
                final int depth = parser.getDepth();

                int type;
                while (((type = parser.next()) != XmlPullParser.END_TAG ||
                        parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }
                    boolean added = false;
                    final String name = parser.getName();

                    // 包含标签
                    if (TAG_INCLUDE.equals(name)) {
                        final TypedArray a =
                                context.obtainStyledAttributes(attrs, R.styleable.Include);
                        final int resId = a.getResourceId(R.styleable.Include_workspace, 0);
                        Log.v(TAG, String.format("%" + (2*(depth+1)) + "s<include workspace=%08x>", "", resId));
                        // Skips an include with no resource and an include that names this same
                        // file. The count from the included file is added to this one.
                        if (resId != 0 && resId != workspaceResourceId) {
                            // 递归加载被包含的布局
                            i+= loadFavorites(db, resId);
                            // Re-reads the counter from the table after the nested load.
                            maxItemId = queryMaxItemId(db);
                        } else {
                            Log.w(TAG, String.format("Skipping <include workspace=0x%08x>", resId));
                        }
                        a.recycle();
                        Log.v(TAG, String.format("%" + (2*(depth+1)) + "s</include>", ""));
                        continue;
                    }

                    final TypedArray a =
                            context.obtainStyledAttributes(attrs, R.styleable.Favorite);

                    // 默认放在桌面
                    long container = -100;
                    if (a.hasValue(R.styleable.Favorite_container)) {
                        // container is read as a string and parsed, so a non-numeric value throws
                        // NumberFormatException and ends the load through the RuntimeException
                        // catch.
                        container = Long.valueOf(a.getString(R.styleable.Favorite_container));
                    }

                    // Every item from the XML goes on screen 0. Cell coordinates are stored as the
                    // attribute strings, and are null when the attribute is absent.
                    String screen = String.valueOf(0);
                    String x = a.getString(R.styleable.Favorite_x);
                    String y = a.getString(R.styleable.Favorite_y);

                    // values is reused across elements and cleared here so that nothing carries
                    // over from the previous item.
                    values.clear();
                    values.put("container", container);
                    values.put("screen", screen);
                    values.put("cellX", x);
                    values.put("cellY", y);

                    String title = a.getString(R.styleable.Favorite_title);
                    // title is used only in the log line below, falling back to the package name.
                    if (title == null) title = a.getString(R.styleable.Favorite_packageName);
                    // The width expression pads an empty string so the log indents by nesting:
                    // depth 1 gives %4s, which is four spaces.
                    Log.v(TAG, String.format("%" + (2*(depth+1)) + "s<%s%s c=%d s=%s x=%s y=%s>", "",
                            name, title == null ? "" : (" \"" + title + "\""), container, screen, x, y));

                    // The action_ prefix is tested first. Its suffix, as in action_dial, picks the
                    // system activity to resolve.
                    if (name.startsWith("action_")) {
                        added = addActionFavorite(name, db, values, a, packageManager, intent) >= 0;
                    } else if (TAG_FAVORITE.equals(name)) {
                        added = addAppFavorite(db, values, a, packageManager, intent) >= 0;
                    } else if (TAG_SEARCH.equals(name)) {
                        added = addSearchWidget(db, values);
                    } else if (TAG_CLOCK.equals(name)) {
                        added = addClockWidget(db, values);
                    } else if (TAG_APPWIDGET.equals(name)) {
                        // Consumes this element's extra children before the outer loop continues.
                        added = addAppWidgetFromXml(parser, attrs, type, db, values, a, packageManager);
                    } else if (TAG_SHORTCUT.equals(name)) {
                        long id = addShortcut(db, values, a);
                        added = id >= 0;
                    } else if (TAG_FOLDER.equals(name)) {
                        // folderType defaults to "0" and is stored on the folder row.
                        String folderType = a.getString(R.styleable.Favorite_folderType);
                        if (TextUtils.isEmpty(folderType)) {
                            folderType = "0";
                        }

                        values.put("folderType", folderType);

                        long folderId = addFolder(db, values);

                        added = folderId >= 0;

                        ArrayList<Long> folderItems = new ArrayList<Long>();

                        // The inner loop reads the folder's children up to the folder's end tag,
                        // so the outer loop resumes after it.
                        int folderDepth = parser.getDepth();
                        while ((type = parser.next()) != XmlPullParser.END_TAG ||
                                parser.getDepth() > folderDepth) {
                            if (type != XmlPullParser.START_TAG) {
                                continue;
                            }
                            final String itemName = parser.getName();

                            TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
                            values.clear();
                            values.put("container", folderType);

                            final String packageName = ar.getString(R.styleable.Favorite_packageName);

                            String uri = ar.getString(R.styleable.Favorite_uri);

                            Log.v(TAG, String.format("%" + (2*(folderDepth+1)) + "s<%s \"%s\">",
                                    "", itemName, uri != null ? uri : packageName));

                            // Children are added only if the folder row was inserted. Any other
                            // child, or any child of a failed folder, throws and ends the whole
                            // load through the catch.
                            if (TAG_FAVORITE.equals(itemName) && folderId >= 0) {
                                long id = addAppFavorite(db, values, ar, packageManager, intent);
                                if (id >= 0) {
                                    folderItems.add(id);
                                }
                            } else if (TAG_SHORTCUT.equals(itemName) && folderId >= 0) {
                                long id = addShortcut(db, values, ar);
                                if (id >= 0) {
                                    folderItems.add(id);
                                }
                            } else {
                                throw new RuntimeException("Folders can " +
                                        "contain only shortcuts");
                            }
                            ar.recycle();
                        }
                    } else if (TAG_ANTWIDGET.equals(name)) {
                        // The title comes from the title resource, or from the default folder_name
                        // string when that attribute is missing.
                        int resTitleId = a.getResourceId(R.styleable.Favorite_title, -1);
                        values.put("title", resTitleId != -1 ? context.getResources().getString(resTitleId) : context.getResources().getString(R.string.folder_name));
                        String className = a.getString(R.styleable.Favorite_className);
                        int spanX = a.getInt(R.styleable.Favorite_spanX,0);
                        int spanY = a.getInt(R.styleable.Favorite_spanY,0);
                        long id = addWidgetItem(packageManager, db, values, a, className, spanX, spanY, null);
                        added = id >= 0;
                        // Marks the class as enabled in antWidget once it has a desktop row.
                        if (added) {
                            ContentValues cv = new ContentValues();
                            cv.put("enabled", 1);
                            db.update("antWidget", cv, "className = ?", new String[] { className } );
                        }
                    }

                    // Counts only this top-level element; children inside a folder are not
                    // counted.
                    if (added) i++;
                    a.recycle();
                }
            } catch (XmlPullParserException e) {
                Log.w(TAG, "Got exception parsing favorites.", e);
            } catch (IOException e) {
                Log.w(TAG, "Got exception parsing favorites.", e);
            } catch (RuntimeException e) {
                Log.w(TAG, "Got exception parsing favorites.", e);
            }

            // Update the max item id after we load an XML file
            if (maxItemId == -1) {
                maxItemId = queryMaxItemId(db);
            }

            return i;
        }

        /**
         * Resolves the system activity for the action name and inserts it as a 1x1 app entry
         * titled with the app's label. Any exception during the insertion is logged with the
         * resolved component.
         */
        private long addActionFavorite(String name, SQLiteDatabase db, ContentValues values,
                                       TypedArray a, PackageManager packageManager, Intent intent) {
            ResolveInfo resolveInfo = resolveActionActivity(packageManager, name, values);

            // 可能解析不到对应的Activity
            if (resolveInfo != null) {
                try {
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // toUri(0) serializes the shared launch intent, now carrying the resolved
                    // component, into the intent column.
                    values.put("intent", intent.toUri(0));
                    values.put("title",
                            resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString());
                    applyIconResource(a, values);
                    values.put("itemType", 0);
                    values.put("spanX", 1);
                    values.put("spanY", 1);
                    values.put("_id", nextItemId());
                    insertRow(this, db, TABLE_FAVORITES, null, values);
                } catch (Exception e) {
                    Log.w(TAG,
                            "Unable to add favorite: " +
                                    resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name, e);
                }
            }
            return -1;
        }

        /**
         * Leaves iconResource unset when the icon attribute is missing or empty.
         */
        public void applyIconResource(TypedArray a, ContentValues values) {
            CharSequence iconIndex = a.getText(R.styleable.Favorite_icon);
            if (!TextUtils.isEmpty(iconIndex)) {
                values.put("iconResource", iconIndex.toString());
            }
        }

        /**
         * Builds an intent from the suffix of actionName, taking the first match in the order
         * written, and resolves it; an unknown suffix returns null. The _dial and _sms branches
         * write cornerMark into values, so values may be null only for the other suffixes, as
         * addWidgetItem passes with _calendar.
         */
        private ResolveInfo resolveActionActivity(PackageManager pm, String actionName, ContentValues values) {
            ResolveInfo resolveInfo = null;
            Intent intent = new Intent();
            if (actionName.endsWith("_dial")) {
                intent.setAction(Intent.ACTION_DIAL);
                intent.setType("vnd.android.cursor.item/phone");
                resolveInfo = resolveDefaultActivity(pm, intent);
                // 当使用系统的电话时特殊处理
                if (resolveInfo != null &&
                        resolveInfo.activityInfo.name.equals("com.android.contacts.activities.PeopleActivity")) {
                    ComponentName componentName = new ComponentName("com.android.contacts",
                            "com.android.contacts.activities.DialtactsActivity");
                    intent = new Intent();
                    intent.setComponent(componentName);
                    // 手动指定com.android.contacts中的拨号Activity
                    resolveInfo = resolveDefaultActivity(pm, intent);
                }
                // Set even when no dialer resolved; the row is written only when something did.
                values.put("cornerMark", 2);
            } else if (actionName.endsWith("_camera")) {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_browser")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_APP_BROWSER);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_sms")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("vnd.android-dir/mms-sms");
                resolveInfo = resolveDefaultActivity(pm, intent);
                // 当我们用的不是mms应用而是hangouts时
                if (resolveInfo == null) {
                    ComponentName componentName = new ComponentName("com.google.android.talk",
                            "com.google.android.talk.SigningInActivity");
                    intent = new Intent();
                    intent.setComponent(componentName);
                    // 手动指定com.google.android.talk中的Activity
                    resolveInfo = resolveDefaultActivity(pm, intent);
                }
                // 当使用系统的短信应用时特殊处理
                if (resolveInfo != null &&
                        resolveInfo.activityInfo.name.equals("com.android.contacts.activities.PeopleActivity")) {
                    ComponentName componentName = new ComponentName("com.android.contacts",
                            "com.android.mms.ui.ConversationList");
                    intent = new Intent();
                    intent.setComponent(componentName);
                    // 手动指定com.android.contacts中的短信Activity
                    resolveInfo = resolveDefaultActivity(pm, intent);
                }
                values.put("cornerMark", 3);

            } else if (actionName.endsWith("_calendar")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_email")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_gallery")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_APP_GALLERY);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_contacts")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_APP_CONTACTS);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_market")) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_APP_MARKET);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveInfo = resolveDefaultActivity(pm, intent);
            } else if (actionName.endsWith("_setting")) {
                intent.setAction(Settings.ACTION_SETTINGS);
                resolveInfo = resolveDefaultActivity(pm, intent);
            }
            return resolveInfo;
        }

        /**
         * Picks the first match that AppInfoUtils.isExcluded does not reject. If none qualifies it
         * takes the first match, or null when there are no matches, then maps the result to the
         * package's launcher entry.
         */
        private ResolveInfo resolveDefaultActivity(PackageManager pm, Intent intent) {
            List<ResolveInfo> infos = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            ResolveInfo resolveInfo = null;
            for (ResolveInfo info : infos) {
                if (!AppInfoUtils.isExcluded(info.activityInfo.applicationInfo)) {
                    resolveInfo = info;
                    break;
                }
            }
            if (resolveInfo == null && infos.size() > 0) {
                resolveInfo = infos.get(0);
            }
            resolveInfo = resolveLaunchActivity(pm, resolveInfo);
            return resolveInfo;
        }

        /**
         * Aligns the resolved activity with the activities of the package's launch intent. An
         * entry with the same name keeps the original, while an alias whose targetActivity is the
         * resolved name is returned instead. For example, resolved com.x.Main with a launcher
         * alias com.x.Home targeting com.x.Main yields the alias. With no launch intent or no
         * match, the input comes back unchanged.
         */
        private ResolveInfo resolveLaunchActivity(PackageManager pm, ResolveInfo resolveInfo) {
            if (resolveInfo != null) {
                Logger.error("=====getDefaultActivity=====" + resolveInfo.activityInfo.name + "  " + resolveInfo.activityInfo.packageName);
                Intent launchMainIntent = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                List<ResolveInfo> list = launchMainIntent == null ? null
                        : pm.queryIntentActivities(launchMainIntent, PackageManager.GET_RESOLVED_FILTER);
                if (list != null) {
                    for (ResolveInfo info : list) {
                        Logger.error("==111===getDefaultActivity=====" + info.activityInfo.name + "  " + info.activityInfo.packageName);
                        if (info.activityInfo.name.equals(resolveInfo.activityInfo.name)) {
                            return resolveInfo;
                        }
                        if (resolveInfo.activityInfo.name.equals(info.activityInfo.targetActivity)) {
                            return info;
                        }
                    }
                }
            }
            return resolveInfo;
        }

        /**
         * Inserts a 1x1 app entry for packageName/className with the activity label as its title.
         * Returns the new _id, or -1 if the activity cannot be found or the insert fails.
         */
        private long addAppFavorite(SQLiteDatabase db, ContentValues values, TypedArray a,
                                    PackageManager packageManager, Intent intent) {
            long id = -1;
            String packageName = a.getString(R.styleable.Favorite_packageName);
            String className = a.getString(R.styleable.Favorite_className);

            try {
                ComponentName cn;
                ActivityInfo info;
                try {
                    cn = new ComponentName(packageName, className);
                    info = packageManager.getActivityInfo(cn, 0);
                } catch (PackageManager.NameNotFoundException nnfe) {
                    // A renamed package may still be listed under its old name.
                    // currentToCanonicalPackageNames maps it to the current name for one retry,
                    // and a failure of that retry reaches the outer catch.
                    String[] packages = packageManager.currentToCanonicalPackageNames(
                            new String[] { packageName });
                    cn = new ComponentName(packages[0], className);
                    info = packageManager.getActivityInfo(cn, 0);
                }
                // The id is taken before the insert, so a failed insert leaves a gap in the
                // sequence.
                id = nextItemId();

                // Clears any bounds left on the shared intent.
                intent.setSourceBounds(null);
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                values.put("intent", intent.toUri(0));
                values.put("title", info.loadLabel(packageManager).toString());
                values.put("itemType", 0);
                values.put("spanX", 1);
                values.put("spanY", 1);
                values.put("_id", id);
                applyIconResource(a, values);

                if (insertRow(this, db, TABLE_FAVORITES, null, values) < 0) {
                    return -1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Unable to add favorite: " + packageName +
                        "/" + className, e);
                return -1;
            }
            return id;
        }

        /**
         * Folder rows are itemType 2 at 1x1. Position and folderType come from values the caller
         * already filled; returns -1 when the insert yields 0 or below.
         */
        private long addFolder(SQLiteDatabase db, ContentValues values) {
            values.put("itemType", 2);
            values.put("spanX", 1);
            values.put("spanY", 1);
            long id = nextItemId();
            values.put("_id", id);
            if (insertRow(this, db, TABLE_FAVORITES, null, values) <= 0) {
                return -1;
            } else {
                return id;
            }
        }

        /**
         * Returns the first widget provider in the package of the global search activity, or null
         * when there is no such activity or provider.
         */
        private ComponentName findGlobalSearchWidget() {
            SearchManager searchManager =
                    (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
            ComponentName searchComponent = searchManager.getGlobalSearchActivity();
            if (searchComponent == null)
                return null;
            return findWidgetProvider(searchComponent.getPackageName());
        }

        /**
         * Matches on package only; the first provider in getInstalledProviders order wins.
         */
        private ComponentName findWidgetProvider(String packageName) {
            AppWidgetManager widgets = AppWidgetManager.getInstance(context);
            List<AppWidgetProviderInfo> widgetInfos = widgets.getInstalledProviders();
            if (widgetInfos == null)
                return null;
            final int widgetInfosSize = widgetInfos.size();
            for (int i = 0; i < widgetInfosSize; ++i) {
                ComponentName provider = widgetInfos.get(i).provider;
                if (provider != null && provider.getPackageName().equals(packageName)) {
                    return provider;
                }
            }

            return null;
        }

        /**
         * The search widget is fixed at 4x1. A null component leads bindAndAddWidget into its
         * RuntimeException catch, so the result is false.
         */
        private boolean addSearchWidget(SQLiteDatabase db, ContentValues values) {
            ComponentName cn = findGlobalSearchWidget();
            return bindAndAddWidget(db, values, cn, 4, 1, null);
        }

        /**
         * Binds the stock analog clock provider at 2x2.
         */
        private boolean addClockWidget(SQLiteDatabase db, ContentValues values) {
            return bindAndAddWidget(db, values,
                    new ComponentName("com.android.deskclock",
                            "com.android.alarmclock.AnalogAppWidgetProvider"),
                    2, 2, null);
        }

        /**
         * Adds a system widget from an appwidget element. It checks that the receiver exists,
         * retrying once with the canonical package name, reads the spans and extra children, then
         * binds. Returns false when the package or class is missing or the receiver cannot be
         * found.
         */
        private boolean addAppWidgetFromXml(XmlResourceParser parser, AttributeSet attrs, int type,
                                            SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager)
                throws IOException, XmlPullParserException {
            String pkg = a.getString(R.styleable.Favorite_packageName);
            String className = a.getString(R.styleable.Favorite_className);

            if (pkg == null || className == null)
                return false;

            ComponentName cn = new ComponentName(pkg, className);
            try {
                // 检验组件存在
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e) {
                // 校验组件的包是可用的
                String[] packages = packageManager.currentToCanonicalPackageNames(
                        new String[] { pkg });
                cn = new ComponentName(packages[0], className);
                try {
                    // 校验组件存在
                    packageManager.getReceiverInfo(cn, 0);
                } catch (Exception e1) {
                    return false;
                }
            }

            // Both spans default to 0 when absent.
            int spanX = a.getInt(R.styleable.Favorite_spanX,0);
            int spanY = a.getInt(R.styleable.Favorite_spanY,0);
            Bundle extras = new Bundle();

            int widgetDepth = parser.getDepth();
            // Only extra children with both a key and a value are allowed. Anything else throws to
            // the catch in loadFavorites, which ends the load.
            while ((type = parser.next()) != XmlPullParser.END_TAG ||
                    parser.getDepth() > widgetDepth) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                final TypedArray ar =
                        context.obtainStyledAttributes(attrs, R.styleable.Extra);
                if (TAG_EXTRA.equals(parser.getName())) {
                    String key = ar.getString(R.styleable.Extra_key);
                    String value = ar.getString(R.styleable.Extra_value);
                    if (key != null && value != null) {
                        extras.putString(key, value);
                    } else {
                        throw new RuntimeException("Widget extras must have a key and value");
                    }
                } else {
                    throw new RuntimeException("Widgets can contain only extras");
                }
                ar.recycle();
            }

            return bindAndAddWidget(db, values, cn, spanX, spanY, extras);
        }

        /**
         * Inserts an ant widget row (itemType 5) that stores the class name as appWidgetProvider
         * and has no system widget id. The id is taken first, so an unresolved calendar leaves a
         * gap and returns -1.
         */
        private long addWidgetItem(PackageManager pm, SQLiteDatabase db, ContentValues values, TypedArray a, String className, int spanX, int spanY, Bundle extras) {
            long id = nextItemId();
            // Only the calendar widget gets an intent column. null values is passed because the
            // _calendar branch writes nothing to it.
            if (className.equals("com.ant.launcher.view.widget.CalendarView")) {
                ResolveInfo resolveInfo = resolveActionActivity(pm, "_calendar", null);
                if (resolveInfo == null)
                    return -1;
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // 日历Widget的Intnet获取不是固定的
                values.put("intent", intent.toUri(0));
            }
            values.put("itemType", 5);
            values.put("appWidgetProvider", className);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("_id", id);
            applyIconResource(a, values);
            if (insertRow(this, db, TABLE_FAVORITES, null, values) < 0) {
                return -1;
            } else {
                return id;
            }
        }

        /**
         * Allocates a widget id from the host, writes an itemType 4 row with the flattened
         * provider name, then asks AppWidgetManager to bind the id. Widgets with extras also get a
         * configure broadcast carrying the extras and the id. A RuntimeException at any step is
         * logged; added becomes true once insertRow has been called.
         */
        public boolean bindAndAddWidget(SQLiteDatabase db, ContentValues values, ComponentName componentName, int spanX, int spanY, Bundle extras) {
            AppWidgetManager widgets = AppWidgetManager.getInstance(context);
            boolean added = false;
            try {
                int appWidgetId = appWidgetHost.allocateAppWidgetId();
                values.put("itemType", 4);
                values.put("spanX", spanX);
                values.put("spanY", spanY);
                values.put("appWidgetId", appWidgetId);
                // flattenToString gives package/class form, such as
                // com.android.deskclock/com.android.alarmclock.AnalogAppWidgetProvider.
                values.put("appWidgetProvider", componentName.flattenToString());
                values.put("_id", nextItemId());
                insertRow(this, db, TABLE_FAVORITES, null, values);
                added = true;
                // bindAppWidgetIdIfAllowed binds only when this app holds permission to bind
                // widgets.
                widgets.bindAppWidgetIdIfAllowed(appWidgetId, componentName);

                if (extras != null && !extras.isEmpty()) {
                    Intent intent = new Intent("com.android.launcher.action.APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE");
                    intent.setComponent(componentName);
                    intent.putExtras(extras);
                    // 在你的配置活动中获取ID在活动意图额外EXTRA_APPWIDGET_ID
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    context.sendBroadcast(intent);
                }
            } catch (RuntimeException ex) {
                Log.e(TAG, "Problem allocating appWidgetId", ex);
            }
            return added;
        }

        /**
         * Adds a shortcut from a uri attribute, parsed with Intent.parseUri, and a required title
         * resource. Returns the new _id or -1.
         */
        private long addShortcut(SQLiteDatabase db, ContentValues values, TypedArray a) {
            Resources r = context.getResources();
            final int titleResId = a.getResourceId(R.styleable.Favorite_title, 0);

            String intentDescription = a.getString(R.styleable.Favorite_uri);
            Intent intent;

            try {
                intent = Intent.parseUri(intentDescription, 0);
            } catch (URISyntaxException e) {
                Log.w(TAG, "Shortcut has malformed uri: " + intentDescription);
                return -1; // 无效的uri
            }

            long id;
            // Shortcuts without a title resource are rejected; the icon is optional and set by
            // applyIconResource.
            if (titleResId == 0) {
                Log.w(TAG, "Shortcut is missing title or icon resource ID");
                return -1;
            } else {
                id = nextItemId();
                // setFlags replaces any flags the uri carried with NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                values.put("intent", intent.toUri(0));

                values.put("title", r.getString(titleResId));
                values.put("itemType", 1);
                values.put("spanX", 1);
                values.put("spanY", 1);
                // iconType 0 with iconPackage set to this app; the icon name itself comes from the
                // XML through applyIconResource.
                values.put("iconType", 0);
                values.put("iconPackage", context.getPackageName());

                applyIconResource(a, values);
                values.put("_id", id);

                if (insertRow(this, db, TABLE_FAVORITES, null, values) < 0) {
                    return -1;
                }
            }

            return id;
        }
    }
}
