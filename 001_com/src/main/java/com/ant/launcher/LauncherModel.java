/*
 * Keeps the launcher's in-memory model of the home screen and keeps it in step with the favorites
 * and workspace-screens content providers. A single "launcher-loader" HandlerThread runs
 * LoaderTask, which reads every favorites row into static indexes guarded by workspaceLock, loads
 * the installed launcher activities into a ShortcutRegistry, and binds the result page by page to
 * a weakly held Callbacks. Bind steps reach the UI through MainThreadExecutor. Static helpers
 * change ItemInfo fields on the caller's thread and post the matching database write to the loader
 * thread, so writes reach the provider in posting order. Package broadcasts become
 * PackageChangeTask runs on the same thread, and AppTypeDao or CategoryProvider category types
 * move app shortcuts into folders keyed by type. setCallbacks must be called before startLoader or
 * startLoaderIfReady does anything.
 */
package com.ant.launcher;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.ant.launcher.data.AntWidgetDao;
import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.data.remote.CategoryProvider;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.LauncherAppWidgetInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.theme.ThemeManager;
import com.ant.launcher.view.allapps.WidgetPreviewCache;
import com.ant.launcher.view.allapps.AppsCustomizePagedView;
import com.ant.launcher.view.allapps.ShortcutRegistry;
import com.ant.util.AppInfoUtils;
import com.ant.util.AppUtils;
import com.ant.util.Logger;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives package, external-storage, locale, configuration and search broadcasts, and owns the
 * loader state for one model. The static helpers reach that model through LauncherApp.getModel.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";
    /**
     * Shared by every instance and started in the static block. Loads, package tasks and database
     * writes all queue on its one Looper, so they run one at a time in posting order.
     */
    private static final HandlerThread loaderThread = new HandlerThread("launcher-loader");
    private static final Handler loaderHandler;
    /**
     * Bind steps held back while a single page is bound synchronously. runDeferredTasks posts them
     * to the main thread. startLoader, unbindItemInfos and bindPagesFromScreen clear the list.
     */
    static final ArrayList<Runnable> deferredRunnables;
    /**
     * Guards the static collections below. Readers such as rebindItems and bindPagesFromScreen
     * copy them while holding it, so the copies can be used off the lock.
     */
    static final Object workspaceLock;
    /**
     * Every item loaded from the database, keyed by row id, including shortcuts that sit inside
     * folders.
     */
    static final HashMap<Long, ItemInfo> itemsById;
    /**
     * Items whose container is -100 or -101: the workspace and the hotseat, going by
     * loadFromDatabase's widget log text. Folder contents are held by their FolderInfo instead.
     */
    static final ArrayList<ItemInfo> workspaceItems;
    static final ArrayList<ItemInfo> appShortcutItems;
    static final ArrayList<LauncherAppWidgetInfo> appWidgetItems;
    /**
     * Keyed by folder type (mFolderType), not by row id. A shortcut whose container equals a type
     * is filed into that folder by loadFromDatabase, createFolderForItem and addItemToFolder.
     */
    static final HashMap<Long, FolderInfo> foldersById;
    /**
     * Raw icon bytes per ShortcutInfo, read from the icon column. cacheIconBlob fills it only when
     * external storage is removable.
     */
    static final HashMap<Object, byte[]> dbIconBlobs;
    /**
     * Screen ids in display order. Workspace.currentPage is used as an index into this list.
     */
    static final ArrayList<Long> workspaceScreenIds;
    public static final Comparator<ShortcutInfo> shortcutComparator;
    /**
     * Guards callbacks, loaderTask and loaderRunning, and is held while the loaded flags are
     * reset.
     */
    private final Object workerLock = new Object();
    ShortcutRegistry allApps;
    /**
     * Shortcuts that loadAllApps gave a folder type of at least 100. After an upgraded load they
     * are added through addItemsAsync.
     */
    ArrayList<ItemInfo> desktopAddedApps;
    volatile boolean stopRequested;
    /**
     * A WeakReference does not stop the launcher object behind Callbacks from being collected, so
     * every use checks get() for null.
     */
    WeakReference<Callbacks> callbacks;
    /**
     * Set by loadAllApps to shortcuts for launcher activities that the registry did not yet hold.
     * loadWorkspace then adds them as workspace items.
     */
    ArrayList<ItemInfo> allAppShortcuts;
    /**
     * Mobile country code from the configuration at construction. onReceive compares it on a
     * configuration change to decide on a full reload.
     */
    protected int mcc;
    private final LauncherApp appState;
    private IconCache iconCache;
    private Bitmap fallbackIcon;
    /**
     * Read once. It decides whether rows for disabled components are deleted during a load, and
     * whether database icon bytes are cached.
     */
    private final boolean storageRemovable;
    private LoaderTask loaderTask;
    private boolean loaderRunning;
    private boolean workspaceLoadedFlag;
    private boolean allAppsLoadedFlag;
    private MainThreadExecutor mainExecutor = new MainThreadExecutor();

    static {
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        deferredRunnables = new ArrayList<>();
        workspaceLock = new Object();
        itemsById = new HashMap<>();
        workspaceItems = new ArrayList<>();
        appShortcutItems = new ArrayList<>();
        appWidgetItems = new ArrayList<>();
        foldersById = new HashMap<>();
        dbIconBlobs = new HashMap<>();
        workspaceScreenIds = new ArrayList<>();
        shortcutComparator = new InstallTimeComparator();
    }

    /**
     * The fallback icon comes from the system default app icon, which the cast requires to be a
     * BitmapDrawable.
     */
    LauncherModel(LauncherApp launcherApp, IconCache iconCache, AppFilter appFilter) {
        Context baseContext = launcherApp.getContext();
        this.storageRemovable = Environment.isExternalStorageRemovable();
        this.appState = launcherApp;
        this.allApps = new ShortcutRegistry(iconCache, appFilter);
        this.desktopAddedApps = new ArrayList<>();
        this.iconCache = iconCache;
        this.fallbackIcon = ((BitmapDrawable) iconCache.getFullResIcon(Resources.getSystem(),
                android.R.drawable.sym_def_app_icon)).getBitmap();
        this.mcc = baseContext.getResources().getConfiguration().mcc;
    }

    void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    // On the loader thread the runnable is handed to the main executor, elsewhere it runs at once.
    private void runOnMainThread(Runnable runnable, int flags) {
        if (loaderThread.getThreadId() == android.os.Process.myTid()) {
            this.mainExecutor.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * On the loader thread the task runs inline, so a loader step that posts work sees it done
     * before it goes on. Any other thread queues it behind the work already posted.
     */
    private static void runOnModelThreadOrPost(Runnable r) {
        if (loaderThread.getThreadId() == android.os.Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * Builds a countX by countY occupancy grid from the items on the workspace (container -100)
     * with this screen id, then lets CellLayout.findVacantCell write a free cell into pos. Cells
     * past the grid edge are clipped: on a 4x4 grid, a 2x2 item at (3,3) marks only (3,3).
     */
    static boolean isSpaceAvailable(ArrayList<ItemInfo> items, int[] pos, long screenId, int spanX, int spanY) {
        DeviceProfile profile = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
        int countX = (int) profile.numColumns;
        int countY = (int) profile.numRows;
        boolean[][] occupied = new boolean[countX][countY];
        for (int i = 0; i < items.size(); i++) {
            ItemInfo itemInfo = items.get(i);
            if (itemInfo.container == -100L && itemInfo.screenId == screenId) {
                int cellX = itemInfo.cellX;
                int cellY = itemInfo.cellY;
                int itemSpanX = itemInfo.spanX;
                int itemSpanY = itemInfo.spanY;
                // The x >= 0 and y >= 0 checks stop the loops at once for negative cells, so such
                // items mark nothing.
                for (int x = cellX; x >= 0 && x < cellX + itemSpanX && x < countX; x++) {
                    for (int y = cellY; y >= 0 && y < cellY + itemSpanY && y < countY; y++) {
                        occupied[x][y] = true;
                    }
                }
            }
        }
        return CellLayout.findVacantCell(pos, 1, 1, spanX, spanY, countX, countY, occupied);
    }

    /**
     * Synchronized on the app object so two searches cannot interleave. Off the loader thread it
     * first stops the loader and waits for it. Occupancy comes from the database rows, not the
     * in-memory lists. The search starts at min(preferredScreen, size): with 3 screens and
     * preferred page 5 the loop never runs and the method returns null.
     */
    static Pair<Long, int[]> findFreeScreenSpace(Context context, int preferredScreen, ArrayList<Long> screens) {
        LauncherApp app = LauncherApp.getInstance();
        LauncherModel model = app.getModel();
        synchronized (app) {
            if (loaderThread.getThreadId() != android.os.Process.myTid()) {
                model.stopAndWaitForLoader();
            }
            ArrayList<ItemInfo> items = loadAllItems(context);
            int size = screens.size();
            for (int i = Math.min(preferredScreen, screens.size()); i < size; i++) {
                int[] pos = new int[2];
                // When the launcher has a custom screen, its id -100 is never offered. The current
                // page is checked with different span arguments from the other pages.
                if ((!Launcher.instance.hasCustomScreen() || screens.get(i) != -100L)
                        && (i == Workspace.currentPage
                        ? isSpaceAvailable(items, pos, screens.get(i), 0, 2)
                        : isSpaceAvailable(items, pos, screens.get(i), 0, 0))) {
                    return new Pair<>(screens.get(i), pos);
                }
            }
            return null;
        }
    }

    /**
     * Same search as findFreeScreenSpace, but occupancy comes from the given in-memory items.
     * Items placed earlier in the same pass therefore count before their database inserts have
     * run.
     */
    static Pair<Long, int[]> findFreeSpaceInScreens(Context context, int preferredScreen, ArrayList<Long> screens, ArrayList<ItemInfo> newitems) {
        LauncherApp app = LauncherApp.getInstance();
        LauncherModel model = app.getModel();
        synchronized (app) {
            if (loaderThread.getThreadId() != android.os.Process.myTid()) {
                model.stopAndWaitForLoader();
            }
            int size = screens.size();
            for (int i = Math.min(preferredScreen, screens.size()); i < size; i++) {
                int[] pos = new int[2];
                if ((!Launcher.instance.hasCustomScreen() || screens.get(i) != -100L)
                        && (i == Workspace.currentPage
                        ? isSpaceAvailable(newitems, pos, screens.get(i), 0, 2)
                        : isSpaceAvailable(newitems, pos, screens.get(i), 0, 0))) {
                    return new Pair<>(screens.get(i), pos);
                }
            }
            return null;
        }
    }

    /**
     * Records each mapping, then walks a copy of itemsById's values, so the map can change while
     * the loop runs. Each type-0 or type-1 item whose component package matches a mapping has its
     * type stored and is passed to addItemToFolder. It returns the distinct screen ids of those
     * items, whether or not addItemToFolder moved them.
     */
    public ArrayList<Long> addMappedApps(Context context, List<AppMapping> appInfos) {
        AppTypeDao appTypeDao = new AppTypeDao();
        for (AppMapping appMapping : appInfos) {
            appTypeDao.logAppType(context, appMapping.appName, appMapping.type);
        }
        ArrayList<Long> allmodifyScreenId = new ArrayList<>();
        for (ItemInfo itemInfo : new ArrayList<>(itemsById.values())) {
            // Only shortcuts with an explicit component can match a package, so folders, widgets
            // and implicit intents are skipped.
            if (itemInfo.itemType != 0 && itemInfo.itemType != 1 || itemInfo.getIntent() == null
                    || itemInfo.getIntent().getComponent() == null) {
                continue;
            }
            String packageName = itemInfo.getIntent().getComponent().getPackageName();
            for (AppMapping appMapping : appInfos) {
                if (packageName.equals(appMapping.appName)) {
                    // Integer.parseInt throws NumberFormatException for a type that is not a
                    // decimal number, which ends the whole call.
                    appTypeDao.setAppType(context, appMapping.appName, Integer.parseInt(appMapping.type));
                    addItemToFolder(context, itemInfo, workspaceScreenIds);
                    if (!allmodifyScreenId.contains(itemInfo.screenId)) {
                        allmodifyScreenId.add(itemInfo.screenId);
                    }
                }
            }
        }
        return allmodifyScreenId;
    }

    /**
     * Stores the types only. Items already placed stay where they are until something calls
     * addItemToFolder.
     */
    public void updateAppMappings(Context context, List<AppMapping> appInfos) {
        AppTypeDao appTypeDao = new AppTypeDao();
        for (AppMapping appMapping : appInfos) {
            appTypeDao.setAppType(context, appMapping.appName, Integer.parseInt(appMapping.type));
        }
    }

    public void addItems(Context context, ArrayList<ItemInfo> itemsToAdd, ArrayList<ShortcutInfo> cacheAdd, int action, boolean lookupOnline) {
        addItemsWithCallbacks(context, itemsToAdd, this.callbacks != null ? this.callbacks.get() : null, cacheAdd, action,
                lookupOnline, null);
    }

    /**
     * Nothing is posted when both lists are empty, so finishTask does not run in that case.
     */
    public void addItemsWithCallbacks(Context context, ArrayList<ItemInfo> itemsToAdd, Callbacks callbacks, ArrayList<ShortcutInfo> cacheAdd, int action, boolean lookupOnline, Runnable finishTask) {
        if (!itemsToAdd.isEmpty() || !cacheAdd.isEmpty()) {
            runOnModelThreadOrPost(new AddItemsTask(this, context, itemsToAdd, lookupOnline, action, cacheAdd, callbacks, finishTask));
        }
    }

    public void addItemsAsync(Context context, ArrayList<ItemInfo> itemsToAdd) {
        runOnModelThreadOrPost(new AddItemsWithoutBindTask(this, itemsToAdd, context));
    }

    /**
     * Finds a folder type for an app shortcut (itemType 0) when Setting.checkAppCategory is on:
     * first the local AppTypeDao, then, if allowed and no type is stored, CategoryProvider. For a
     * positive type the item's container becomes that type. Only when foldersById has no folder of
     * that type does it build, place and save a new FolderInfo and return it. It returns null
     * otherwise, even though the container was still changed. The new folder is not put into
     * foldersById here.
     */
    public FolderInfo createFolderForItem(Context context, ItemInfo itemInfo, ArrayList<Long> allmodifyScreenId, ArrayList<Long> modifyScreenId, boolean lookupOnline, Pair<Long, int[]> findSpace) {
        AppTypeDao appTypeDao = new AppTypeDao();
        int appFolderType = 0;
        if (Setting.checkAppCategory && itemInfo.itemType == 0) {
            String packageName = itemInfo.getIntent().getComponent().getPackageName();
            appFolderType = appTypeDao.getAppType(context, packageName);
            if (appFolderType <= 0 && lookupOnline) {
                try {
                    List<AppMapping> mappings = CategoryProvider.getInstance().queryAppMappings(packageName,
                            AppUtils.getClientInfo(context));
                    if (mappings != null) {
                        for (AppMapping mapping : mappings) {
                            // Every mapping is visited, so the last entry naming this package
                            // decides the type. Entries for other packages leave the value
                            // unchanged.
                            appFolderType = packageName.equals(mapping.appName) ? Integer.parseInt(mapping.type)
                                    : appFolderType;
                        }
                    }
                } catch (Exception e) {
                    // Lookup failures are only printed, and the type stays at its local value.
                    e.printStackTrace();
                }
            }
        }
        if (appFolderType > 0) {
            itemInfo.container = appFolderType;
            if (foldersById.get(itemInfo.container) == null) {
                FolderInfo folderInfo = new FolderInfo(appFolderType);
                folderInfo.setTitle("");
                int currentWorkspaceScreen = Workspace.currentPage;
                if (findSpace == null) {
                    // The search runs over allmodifyScreenId using the in-memory workspaceItems,
                    // starting at the current page.
                    findSpace = findFreeSpaceInScreens(context, currentWorkspaceScreen, allmodifyScreenId, workspaceItems);
                    if (findSpace == null) {
                        LauncherProvider provider = LauncherApp.getLauncherProvider();
                        // Adds enough new screens for the current page to exist, and at least one.
                        // Current page 2 with one screen adds 2, and current page 0 with three
                        // screens adds 1. New ids go into both lists, and the retry reads
                        // occupancy from the database.
                        for (int count = Math.max(1, currentWorkspaceScreen + 1 - allmodifyScreenId.size()); count > 0; count--) {
                            long screenId = provider.nextScreenId();
                            allmodifyScreenId.add(screenId);
                            if (modifyScreenId != null) {
                                modifyScreenId.add(screenId);
                            }
                        }
                        findSpace = findFreeScreenSpace(context, currentWorkspaceScreen, allmodifyScreenId);
                    }
                }
                folderInfo.container = -100L;
                folderInfo.screenId = findSpace.first;
                folderInfo.cellX = findSpace.second[0];
                folderInfo.cellY = findSpace.second[1];
                addItemToDatabase(context, folderInfo, -100L, findSpace.first, findSpace.second[0],
                        findSpace.second[1], false);
                return folderInfo;
            }
        }
        return null;
    }

    /**
     * Moves a placed app shortcut into the folder for its stored type. It finds the CellLayout
     * that holds the item (a workspace screen for -100, the hotseat for -101), posts removal of
     * the view at its cell, and sets the container to the type. It then saves the item and posts
     * it into either the existing folder or a new one. It returns false when no type is stored or
     * the item is in neither layout, for example when it is already inside a folder. The intent
     * must have a component.
     */
    public boolean addItemToFolder(Context context, ItemInfo itemInfo, ArrayList<Long> addScreenIdRanks) {
        String packageName = itemInfo.getIntent().getComponent().getPackageName();
        AppTypeDao appTypeDao = new AppTypeDao();
        int folderType = appTypeDao.getAppType(context, packageName);
        boolean addedFlag;
        if (folderType > 0) {
            CellLayout layout = null;
            if (itemInfo.container == -100L) {
                layout = Launcher.instance.getWorkspace().getScreenWithId(itemInfo.screenId);
            } else if (itemInfo.container == -101L) {
                layout = Launcher.instance.getHotseat().getLayout();
            }
            if (layout == null) {
                addedFlag = false;
            } else {
                View view = layout.getChildAtCell(itemInfo.cellX, itemInfo.cellY);
                this.mainExecutor.post(new RemoveViewTask(this, layout, view));
                itemInfo.container = folderType;
                // By this point the view removal is already posted and the container changed, so a
                // non-ShortcutInfo ends the call with those effects in place.
                if (!(itemInfo instanceof ShortcutInfo)) {
                    throw new RuntimeException("Unexpected info type");
                }
                ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                FolderInfo existingFolder = foldersById.get(itemInfo.container);
                if (existingFolder == null) {
                    String title = appTypeDao.getTypeName(context, folderType);
                    FolderInfo folderInfo = new FolderInfo(folderType);
                    // getIdentifier returns 0 when no string named "icon_folder_<type name>"
                    // exists, so such a folder keeps no title.
                    int id = context.getResources().getIdentifier("icon_folder_" + title, "string", "com.ant.launcher");
                    if (id > 0) {
                        folderInfo.setTitle(context.getResources().getString(id));
                    }
                    int currentWorkspaceScreen = Workspace.currentPage;
                    // Occupancy comes from the database here, over the caller's screen list, which
                    // is grown in the same way as in createFolderForItem when nothing is free.
                    Pair<Long, int[]> space = findFreeScreenSpace(context, currentWorkspaceScreen, addScreenIdRanks);
                    if (space == null) {
                        LauncherProvider provider = LauncherApp.getLauncherProvider();
                        for (int count = Math.max(1, currentWorkspaceScreen + 1 - addScreenIdRanks.size()); count > 0; count--) {
                            addScreenIdRanks.add(provider.nextScreenId());
                        }
                        space = findFreeScreenSpace(context, currentWorkspaceScreen, addScreenIdRanks);
                    }
                    // Saved and kept at once: the next app of the type joins it, and the next
                    // search reads its cell as taken.
                    addItemToDatabase(context, folderInfo, -100L, space.first, space.second[0], space.second[1], false);
                    foldersById.put(folderInfo.mFolderType, folderInfo);
                    updateItemAndSave(context, itemInfo);
                    this.mainExecutor.post(new AddItemToFolderAfterBindTask(this, folderInfo, itemInfo));
                } else {
                    updateItemAndSave(context, itemInfo);
                    this.mainExecutor.post(new AddItemToFolderTask(this, existingFolder, itemInfo));
                }
                addedFlag = true;
            }
        } else {
            addedFlag = false;
        }
        return addedFlag;
    }

    public Bitmap getFallbackIcon() {
        return Bitmap.createBitmap(fallbackIcon);
    }

    /**
     * Must be called from a thread other than the loader thread. It drops deferred binds and
     * queued main-thread runnables of type 1, which is the type runDeferredTasks posts with, then
     * unbinds the current items.
     */
    public void unbindItemInfos() {
        if (loaderThread.getThreadId() == android.os.Process.myTid()) {
            throw new RuntimeException("Expected unbindLauncherItemInfos() to be called from the main thread");
        }
        deferredRunnables.clear();
        this.mainExecutor.cancelAllRunnablesOfType(1);
        rebindItems();
    }

    /**
     * Copies the items and widgets under workspaceLock and hands the copies to UnbindItemsTask. On
     * the loader thread the task is posted to the main executor, and elsewhere it runs at once.
     */
    void rebindItems() {
        ArrayList<ItemInfo> items = new ArrayList<>();
        ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
        synchronized (workspaceLock) {
            items.addAll(workspaceItems);
            appWidgets.addAll(appWidgetItems);
        }
        runOnMainThread(new UnbindItemsTask(this, items, appWidgets));
    }

    /**
     * An item whose container is -1 is inserted as a new row with a new id. Any other item has its
     * existing row updated.
     */
    public static void moveItem(Context context, ItemInfo item, long container, long screenId, int cellX, int cellY) {
        if (item.container == -1L) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY, false);
        } else {
            moveItemAndSave(context, item, container, screenId, cellX, cellY);
        }
    }

    /**
     * Checks that itemInfo is the object the model holds under this id. A different object counts
     * as a match when it is a ShortcutInfo whose title text, filterEquals intent, id, type,
     * container, screen, cells, spans and dropPos all equal the model's. An id that is not in the
     * model passes without comparison.
     */
    static void checkItemInfo(long id, ItemInfo itemInfo, StackTraceElement[] stackTrace) {
        ItemInfo modelItem = itemsById.get(id);
        if (modelItem != null && itemInfo != modelItem) {
            if (modelItem instanceof ShortcutInfo && itemInfo instanceof ShortcutInfo) {
                ShortcutInfo modelShortcut = (ShortcutInfo) modelItem;
                ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                if (modelShortcut.title.toString().equals(shortcutInfo.title.toString())
                        && modelShortcut.intent.filterEquals(shortcutInfo.intent)
                        && modelShortcut.id == shortcutInfo.id && modelShortcut.itemType == shortcutInfo.itemType
                        && modelShortcut.container == shortcutInfo.container
                        && modelShortcut.screenId == shortcutInfo.screenId
                        && modelShortcut.cellX == shortcutInfo.cellX && modelShortcut.cellY == shortcutInfo.cellY
                        && modelShortcut.spanX == shortcutInfo.spanX && modelShortcut.spanY == shortcutInfo.spanY
                        && (modelShortcut.dropPos == null && shortcutInfo.dropPos == null
                        || modelShortcut.dropPos != null && shortcutInfo.dropPos != null
                        && modelShortcut.dropPos[0] == shortcutInfo.dropPos[0]
                        && modelShortcut.dropPos[1] == shortcutInfo.dropPos[1])) {
                    return;
                }
            }
            String str = "item: " + (itemInfo != null ? itemInfo.toString() : "null") + "modelItem: "
                    + (modelItem != null ? modelItem.toString() : "null")
                    + "Error: ItemInfo passed to checkItemInfo doesn't match original";
            RuntimeException e = new RuntimeException(str);
            if (stackTrace != null) {
                e.setStackTrace(stackTrace);
            }
        }
    }

    /**
     * The stack is captured on the caller's thread before posting, so a later report can point at
     * the caller rather than at the loader thread.
     */
    public static void verifyItemInfo(ItemInfo itemInfo) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        long id = itemInfo.id;
        runOnModelThreadOrPost(new RemoveItemTask(id, itemInfo, stackTrace));
    }

    /**
     * The URI and resolver are taken on the calling thread. The update itself runs on the loader
     * thread, after any writes posted before it.
     */
    public static void updateItemAsync(Context context, ContentValues values, ItemInfo item, String callingFunction) {
        long itemId = item.id;
        Uri uri = LauncherSettings.Favorites.getContentUri(itemId, false);
        ContentResolver contentResolver = context.getContentResolver();
        StackTraceElement[] stack = new Throwable().getStackTrace();
        runOnModelThreadOrPost(new UpdateItemTask(contentResolver, uri, values, item, itemId, stack));
    }

    public static void updateItemsAsync(Context context, ArrayList<ContentValues> valuesList, ArrayList<ItemInfo> items, String callingFunction) {
        ContentResolver contentResolver = context.getContentResolver();
        StackTraceElement[] stack = new Throwable().getStackTrace();
        runOnModelThreadOrPost(new BatchUpdateTask(items, valuesList, stack, contentResolver));
    }

    /**
     * Re-syncs workspaceItems with the model's own object for this id under workspaceLock. If that
     * object's container is not -100 or -101, it is removed from the list. If it is on the
     * workspace or hotseat and its type is 0, 1 or 2, it is added when absent. Widgets (types 4
     * and 5) are never added here. A mismatched container only logs an error.
     */
    static void updateItemIndex(ItemInfo info, long id, StackTraceElement[] stack) {
        synchronized (workspaceLock) {
            checkItemInfo(id, info, stack);
            // The check reads the passed object's container, while the list update below uses the
            // model's object.
            if (info.container != -100L && info.container != -101L && !foldersById.containsKey(info.container)) {
                Log.e(TAG, "item: " + info + " container being set to: " + info.container + ", not in the list of folders");
            }
            ItemInfo modelItem = itemsById.get(id);
            if (modelItem != null) {
                if (modelItem.container != -100L && modelItem.container != -101L) {
                    workspaceItems.remove(modelItem);
                } else {
                    switch (modelItem.itemType) {
                        case 0:
                        case 1:
                        case 2:
                            if (!workspaceItems.contains(modelItem)) {
                                workspaceItems.add(modelItem);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sets stopRequested, queues NotifyAllTask behind the loader's pending work, and wakes a
     * loader task waiting on its own monitor. The task's monitor is taken before posting, and any
     * notify on it from another thread needs that monitor, which is only released inside wait, so
     * the notification cannot be missed. Interrupts are swallowed and the wait resumes.
     */
    public void stopAndWaitForLoader() {
        this.stopRequested = true;
        NotifyAllTask notifyAllTask = new NotifyAllTask(this);
        synchronized (notifyAllTask) {
            runOnModelThreadOrPost(notifyAllTask);
            if (this.loaderTask != null) {
                synchronized (this.loaderTask) {
                    this.loaderTask.notify();
                }
            }
            boolean done = false;
            while (!done) {
                try {
                    notifyAllTask.wait();
                    done = true;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Writes the container, cells and screen only, leaving spans untouched. With a Launcher
     * context, a negative screen id and hotseat container -101, the screen becomes the hotseat
     * slot from getOrderInHotseat(cellX, cellY).
     */
    public static void moveItemAndSave(Context context, ItemInfo info, long container, long screenId, int cellX, int cellY) {
        info.container = container;
        info.cellX = cellX;
        info.cellY = cellY;
        if (context instanceof Launcher && screenId < 0L && container == -101L) {
            info.screenId = ((Launcher) context).getHotseat().getOrderInHotseat(cellX, cellY);
        } else {
            info.screenId = screenId;
        }
        ContentValues values = new ContentValues();
        values.put("container", info.container);
        values.put("cellX", info.cellX);
        values.put("cellY", info.cellY);
        values.put("screen", info.screenId);
        updateItemAsync(context, values, info, "moveItemInDatabase");
    }

    /**
     * Each item keeps its own cells. All items are sent as one batch task, so their rows update
     * together on the loader thread in list order.
     */
    public static void moveItemsAndSave(Context context, ArrayList<ItemInfo> items, long container, int screenId) {
        ArrayList<ContentValues> valuesList = new ArrayList<>();
        int count = items.size();
        for (int n = 0; n < count; n++) {
            ItemInfo info = items.get(n);
            info.container = container;
            if (context instanceof Launcher && screenId < 0 && container == -101L) {
                info.screenId = ((Launcher) context).getHotseat().getOrderInHotseat(info.cellX, info.cellY);
            } else {
                info.screenId = screenId;
            }
            ContentValues values = new ContentValues();
            values.put("container", info.container);
            values.put("cellX", info.cellX);
            values.put("cellY", info.cellY);
            values.put("screen", info.screenId);
            valuesList.add(values);
        }
        updateItemsAsync(context, valuesList, items, "moveItemInDatabase");
    }

    /**
     * Like moveItemAndSave but also stores new spans. Resizing goes through here so span and
     * position change in one update.
     */
    public static void modifyItemAndSave(Context context, ItemInfo info, long container, long screenId, int cellX, int cellY, int spanX, int spanY) {
        info.container = container;
        info.cellX = cellX;
        info.cellY = cellY;
        info.spanX = spanX;
        info.spanY = spanY;
        if (context instanceof Launcher && screenId < 0L && container == -101L) {
            info.screenId = ((Launcher) context).getHotseat().getOrderInHotseat(cellX, cellY);
        } else {
            info.screenId = screenId;
        }
        ContentValues values = new ContentValues();
        values.put("container", info.container);
        values.put("cellX", info.cellX);
        values.put("cellY", info.cellY);
        values.put("spanX", info.spanX);
        values.put("spanY", info.spanY);
        values.put("screen", info.screenId);
        updateItemAsync(context, values, info, "modifyItemInDatabase");
    }

    /**
     * Writes every column the item supplies through onAddToDatabase, plus its current coordinates,
     * rather than only the position columns.
     */
    public static void updateItemAndSave(Context context, ItemInfo info) {
        ContentValues values = new ContentValues();
        info.onAddToDatabase(values);
        info.updateValuesWithCoordinates(values, info.cellX, info.cellY);
        updateItemAsync(context, values, info, "updateItemInDatabase");
    }

    /**
     * Finds the first favorites row whose appWidgetProvider is the weather view's class name and
     * rewrites it with the new spanX, keeping its position. Read errors inside the try are
     * swallowed. When no row matches, nothing is written.
     */
    public static void setWeatherSpanX(Context context, int spanX) {
        ItemInfo info = null;
        Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI,
                new String[]{"_id", "itemType", "container", "screen", "cellX", "cellY", "spanX", "spanY"},
                "appWidgetProvider= ? ", new String[]{"com.ant.launcher.view.widget.WeatherView"}, null);
        int idIndex = c.getColumnIndexOrThrow("_id");
        int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        int containerIndex = c.getColumnIndexOrThrow("container");
        int screenIndex = c.getColumnIndexOrThrow("screen");
        int cellXIndex = c.getColumnIndexOrThrow("cellX");
        int cellYIndex = c.getColumnIndexOrThrow("cellY");
        int spanXIndex = c.getColumnIndexOrThrow("spanX");
        int spanYIndex = c.getColumnIndexOrThrow("spanY");
        try {
            if (c.moveToNext()) {
                info = new ItemInfo();
                info.id = c.getInt(idIndex);
                info.cellX = c.getInt(cellXIndex);
                info.cellY = c.getInt(cellYIndex);
                // Stored spans below 1 are read as 1, so a span of 0 or -1 loads as a single cell.
                info.spanX = Math.max(1, c.getInt(spanXIndex));
                info.spanY = Math.max(1, c.getInt(spanYIndex));
                info.container = c.getInt(containerIndex);
                info.itemType = c.getInt(itemTypeIndex);
                info.screenId = c.getInt(screenIndex);
            }
        } catch (Exception e) {
        } finally {
            c.close();
        }
        if (info != null) {
            info.spanX = spanX;
            modifyItemAndSave(context, info, info.container, info.screenId, info.cellX, info.cellY, info.spanX, info.spanY);
        }
    }

    /**
     * Returns the title of the first row with this folder type, or null when there is none or the
     * query gives no cursor.
     */
    public static String getFolderTitle(Context context, int folderType) {
        Cursor cursor = context.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI,
                new String[]{"title"}, "folderType = ?", new String[]{String.valueOf(folderType)}, null, null);
        return cursor != null && cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("title")) : null;
    }

    /**
     * Clears the source bounds on the caller's intent, so the stored and queried URI strings do
     * not differ by launch bounds. Title and URI must match exactly.
     */
    static boolean hasShortcut(Context context, String title, Intent intent) {
        intent.setSourceBounds(null);
        Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI,
                new String[]{"title", "intent"}, "title=? and intent=?", new String[]{title, intent.toUri(0)}, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Builds bare ItemInfo objects carrying only id, type, container, screen, cells and spans for
     * every favorites row. Any exception while reading returns an empty list, so a search over it
     * sees every screen as free.
     */
    public static ArrayList<ItemInfo> loadAllItems(Context context) {
        ArrayList<ItemInfo> allItems = new ArrayList<>();
        Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI,
                new String[]{"_id", "itemType", "container", "screen", "cellX", "cellY", "spanX", "spanY"}, null, null,
                null);
        int idIndex = c.getColumnIndexOrThrow("_id");
        int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        int containerIndex = c.getColumnIndexOrThrow("container");
        int screenIndex = c.getColumnIndexOrThrow("screen");
        int cellXIndex = c.getColumnIndexOrThrow("cellX");
        int cellYIndex = c.getColumnIndexOrThrow("cellY");
        int spanXIndex = c.getColumnIndexOrThrow("spanX");
        int spanYIndex = c.getColumnIndexOrThrow("spanY");
        try {
            while (c.moveToNext()) {
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.id = c.getInt(idIndex);
                itemInfo.cellX = c.getInt(cellXIndex);
                itemInfo.cellY = c.getInt(cellYIndex);
                itemInfo.spanX = Math.max(1, c.getInt(spanXIndex));
                itemInfo.spanY = Math.max(1, c.getInt(spanYIndex));
                itemInfo.container = c.getInt(containerIndex);
                itemInfo.itemType = c.getInt(itemTypeIndex);
                itemInfo.screenId = c.getInt(screenIndex);
                allItems.add(itemInfo);
            }
        } catch (Exception e) {
            allItems.clear();
            return allItems;
        } finally {
            c.close();
        }
        return allItems;
    }

    /**
     * Returns null when no row matches. A folder row fills the entry of folders for this row id,
     * which getOrCreateFolder creates if needed.
     */
    FolderInfo loadFolder(Context context, HashMap<Long, FolderInfo> folders, long folderId) {
        FolderInfo folderInfo = null;
        Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_URI, null,
                "_id=? and (itemType=? or itemType=?)", new String[]{String.valueOf(folderId), String.valueOf(2)}, null);
        try {
            if (!c.moveToFirst()) {
                return folderInfo;
            }
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int screenIndex = c.getColumnIndexOrThrow("screen");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            int folderTypeIndex = c.getColumnIndexOrThrow("folderType");
            switch (c.getInt(itemTypeIndex)) {
                case 2:
                    folderInfo = getOrCreateFolder(folders, folderId);
                    break;
                default:
                    break;
            }
            folderInfo.title = c.getString(titleIndex);
            folderInfo.id = folderId;
            folderInfo.container = c.getInt(containerIndex);
            folderInfo.screenId = c.getInt(screenIndex);
            folderInfo.cellX = c.getInt(cellXIndex);
            folderInfo.cellY = c.getInt(cellYIndex);
            folderInfo.mFolderType = c.getInt(folderTypeIndex);
        } finally {
            c.close();
        }
        return folderInfo;
    }

    /**
     * Sets the coordinates and takes a new id from the provider on the caller's thread, so the
     * caller can use info.id at once. The insert itself is posted to the loader thread. info.title
     * must be set, since toString on a null title throws NullPointerException.
     */
    public static void addItemToDatabase(Context context, ItemInfo info, long container, long screenId, int cellX, int cellY, boolean notify) {
        info.container = container;
        info.cellX = cellX;
        info.cellY = cellY;
        if (context instanceof Launcher && screenId < 0L && container == -101L) {
            info.screenId = ((Launcher) context).getHotseat().getOrderInHotseat(cellX, cellY);
        } else {
            info.screenId = screenId;
        }
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        info.onAddToDatabase(values);
        info.id = LauncherApp.getLauncherProvider().nextItemId();
        values.put("_id", info.id);
        info.updateValuesWithCoordinates(values, info.cellX, info.cellY);
        values.put("title", info.title.toString());
        runOnModelThreadOrPost(new AddItemToDbTask(cr, notify, values, info));
    }

    /**
     * Packs the low 8 bits of a, r, g and b into one ARGB int. For example, a=255, r=16, g=32,
     * b=48 gives 0xFF102030. The c and back arguments are not used.
     */
    static int makeColor(long a, long r, int g, int b, int c, int back) {
        return ((int) a & 0xff) << 24 | ((int) r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = LauncherSettings.Favorites.getContentUri(item.id, false);
        runOnModelThreadOrPost(new DeleteItemTask(cr, uri, item));
    }

    /**
     * Copies the list, so later changes by the caller do not reach the posted task. Negative ids
     * are dropped, except -100 while the launcher has a custom screen. For example, [-100, 3, -5,
     * 7] becomes [-100, 3, 7] with a custom screen and [3, 7] without.
     */
    public static void saveScreenOrder(Context context, ArrayList<Long> screenIds) {
        ArrayList<Long> orderedIds = new ArrayList<>(screenIds);
        ContentResolver cr = context.getContentResolver();
        Uri uri = LauncherSettings.WorkspaceScreens.WORKSPACE_SCREENS_URI;
        Iterator<Long> iter = orderedIds.iterator();
        while (iter.hasNext()) {
            long id = iter.next();
            if (id < 0L && (!Launcher.instance.hasCustomScreen() || id != -100L)) {
                iter.remove();
            }
        }
        runOnModelThreadOrPost(new SaveScreenRankTask(cr, uri, orderedIds));
    }

    public static void deleteFolder(Context context, FolderInfo folderInfo) {
        ContentResolver cr = context.getContentResolver();
        runOnModelThreadOrPost(new DeleteFolderTask(cr, folderInfo));
    }

    /**
     * Taken under workerLock, so a loader step that reads callbacks under the same lock sees
     * either the old or the new reference.
     */
    public void setCallbacks(Callbacks callbacks) {
        synchronized (this.workerLock) {
            this.callbacks = new WeakReference<>(callbacks);
        }
    }

    /**
     * Maps package broadcasts to PackageChangeTask operations. The operation starts at 2 (update)
     * and is used for CHANGED and for a replacing ADDED. A non-replacing REMOVED becomes 3 and a
     * replacing REMOVED becomes 0, which posts nothing. A non-replacing ADDED becomes 1. Storage
     * becoming available posts 1 for each listed package and starts the loader if ready. Storage
     * becoming unavailable posts 4. A locale change, or a configuration change with a new mcc,
     * reloads everything.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int op = 2;
        Log.d(TAG, "onReceive intent=" + intent);
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (packageName != null && packageName.length() != 0) {
                if (!Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        op = !replacing ? 3 : 0;
                    } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        // A replaced package keeps the update operation.
                        if (!replacing) {
                            op = 1;
                        }
                    } else {
                        op = 0;
                    }
                }
                if (op != 0) {
                    postPackageTask(new PackageChangeTask(op, new String[]{packageName}));
                }
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            postPackageTask(new PackageChangeTask(1, packages));
            startLoaderIfReady();
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            postPackageTask(new PackageChangeTask(4, packages));
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            reloadAll();
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            Configuration currentConfiguration = context.getResources().getConfiguration();
            if (this.mcc != currentConfiguration.mcc) {
                Log.d(TAG, "Reload apps on config change. curr_mcc:" + currentConfiguration.mcc + " prevmcc:" + this.mcc);
                reloadAll();
            }
            // Stored after the comparison, so only a real change of country code triggers a
            // reload.
            this.mcc = currentConfiguration.mcc;
        } else if ((SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED.equals(action) || SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED.equals(action)) && this.callbacks != null) {
            Callbacks callbacks = this.callbacks.get();
            if (callbacks != null) {
                callbacks.onSearchChanged();
            }
        }
    }

    /**
     * Clears both loaded flags, so the next loader run reads the database and the app list again.
     */
    private void reloadAll() {
        resetLoaderFlags(true, true);
        startLoaderIfReady();
    }

    /**
     * The running loader is stopped before the flags are cleared. loadWorkspace and
     * loadAllAppsIfNeeded only set a flag back to true when not stopped, so an old run cannot undo
     * the reset.
     */
    public void resetLoaderFlags(boolean allApps, boolean workspace) {
        synchronized (this.workerLock) {
            stopPreviousLoader();
            if (allApps) {
                this.allAppsLoadedFlag = false;
            }
            if (workspace) {
                this.workspaceLoadedFlag = false;
            }
        }
    }

    /**
     * Starts a full load only when the callbacks are alive and report that they are not already
     * loading.
     */
    public void startLoaderIfReady() {
        boolean startFlag = false;
        if (this.callbacks != null) {
            Callbacks currentCallbacks = this.callbacks.get();
            if (currentCallbacks != null && !currentCallbacks.isLoading()) {
                startFlag = true;
            }
        }
        if (startFlag) {
            startLoader(false, -1);
        }
    }

    /**
     * Returns whether the stopped task was started as launching, so its replacement keeps the
     * higher thread priority.
     */
    private boolean stopPreviousLoader() {
        boolean isLaunching = false;
        LoaderTask oldTask = this.loaderTask;
        if (oldTask != null) {
            if (oldTask.isLaunching()) {
                isLaunching = true;
            }
            oldTask.stop();
        }
        return isLaunching;
    }

    /**
     * Needs live callbacks, and does nothing without them. A page index of 0 or more with both
     * flags set binds that page synchronously on the caller's thread from the loaded model.
     * Otherwise a new LoaderTask is posted. For example, startLoader(false, -1) always posts a
     * full load.
     */
    public void startLoader(boolean isLaunching, int synchronousBindPage) {
        synchronized (this.workerLock) {
            Log.d(TAG, "startLoader isLaunching=" + isLaunching);
            deferredRunnables.clear();
            if (this.callbacks != null && this.callbacks.get() != null) {
                boolean launching = isLaunching || stopPreviousLoader();
                this.loaderTask = new LoaderTask(this.appState.getContext(), launching);
                if (synchronousBindPage > -1 && this.allAppsLoadedFlag && this.workspaceLoadedFlag) {
                    this.loaderTask.bindPageSync(synchronousBindPage);
                } else {
                    // Thread.NORM_PRIORITY is the Java-level priority. LoaderTask.run then sets
                    // the Linux thread priority itself.
                    loaderThread.setPriority(Thread.NORM_PRIORITY);
                    loaderHandler.post(this.loaderTask);
                }
            }
        }
    }

    /**
     * Posted with type 1, so unbindItemInfos can still cancel them after they leave this list.
     */
    void runDeferredTasks() {
        if (!deferredRunnables.isEmpty()) {
            for (Runnable runnable : deferredRunnables) {
                this.mainExecutor.post(runnable, 1);
            }
            deferredRunnables.clear();
        }
    }

    public void stopLoader() {
        synchronized (this.workerLock) {
            if (this.loaderTask != null) {
                this.loaderTask.stop();
            }
        }
    }

    /**
     * Returns screen ids keyed by rank, so iterating the TreeMap gives display order. A later row
     * with the same rank replaces an earlier one, and a row that fails to read is logged and
     * skipped.
     */
    public static TreeMap<Integer, Long> loadScreenRanks(Context context) {
        Cursor c = context.getContentResolver().query(LauncherSettings.WorkspaceScreens.WORKSPACE_SCREENS_URI, null, null, null, null);
        TreeMap<Integer, Long> orderedScreens = new TreeMap<>();
        try {
            int idIndex = c.getColumnIndexOrThrow("_id");
            int rankIndex = c.getColumnIndexOrThrow("screenRank");
            while (c.moveToNext()) {
                try {
                    long screenId = c.getLong(idIndex);
                    orderedScreens.put(c.getInt(rankIndex), screenId);
                } catch (Exception e) {
                    Launcher.addDumpLog(TAG, "Desktop items loading interrupted - invalid screens: " + e, true);
                }
            }
        } finally {
            c.close();
        }
        return orderedScreens;
    }

    /**
     * Returns false when there is no loader task, which is also the case after a run finishes,
     * since run clears loaderTask.
     */
    boolean isLoadingWorkspaceDone() {
        synchronized (this.workerLock) {
            boolean result;
            if (this.loaderTask != null) {
                result = this.loaderTask.isWorkspaceLoaded();
            } else {
                result = false;
            }
            return result;
        }
    }

    /**
     * Always posts, even on the loader thread, so the package task runs after the work already
     * queued.
     */
    void postPackageTask(PackageChangeTask task) {
        loaderHandler.post(task);
    }

    /**
     * Joins installed widget providers with ACTION_CREATE_SHORTCUT activities into one list sorted
     * by label. AppLabelComparator handles the two element types.
     */
    public static ArrayList<Object> getAppWidgetsAndShortcuts(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<Object> widgetsAndShortcuts = new ArrayList<>();
        widgetsAndShortcuts.addAll(AppWidgetManager.getInstance(context).getInstalledProviders());
        widgetsAndShortcuts.addAll(packageManager.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0));
        Collections.sort(widgetsAndShortcuts, new AppLabelComparator(packageManager));
        return widgetsAndShortcuts;
    }

    /**
     * True only when the package is installed, its application is enabled and the activity exists.
     * A null component or a missing package gives false.
     */
    private boolean isComponentEnabled(PackageManager packageManager, ComponentName cn) {
        boolean enabled = false;
        if (cn != null) {
            try {
                if (packageManager.getPackageInfo(cn.getPackageName(), 0).applicationInfo.enabled
                        && packageManager.getActivityInfo(cn, 0) != null) {
                    enabled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return enabled;
    }

    /**
     * Builds from an intent alone. The -1 indexes are never read, because no cursor is passed.
     */
    public ShortcutInfo createShortcutInfo(PackageManager manager, Intent intent, Context context) {
        return buildShortcutInfo(manager, intent, context, null, -1, -1, -1, -1);
    }

    /**
     * Returns null when the component is disabled. The icon is tried from a theme resource (cursor
     * iconType 0 with a resource name), then the cursor's icon bytes (iconType 1), then the icon
     * cache for the resolved activity, and finally the fallback icon. The title is the activity
     * label, then the cursor title, then the class name. Title and icon are stored in the icon
     * cache under the intent.
     */
    public ShortcutInfo buildShortcutInfo(PackageManager manager, Intent intent, Context context, Cursor c, int iconTypeIndex, int iconIndex, int iconResourceIndex, int titleIndex) {
        ComponentName componentName = intent.getComponent();
        ShortcutInfo info = new ShortcutInfo();
        if (componentName != null && !isComponentEnabled(manager, componentName)) {
            Log.d(TAG, "Invalid package found in getShortcutInfo: " + componentName);
            info = null;
        } else {
            try {
                info.initFlagsAndFirstInstallTime(manager.getPackageInfo(componentName.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "getPackInfo failed for package " + componentName.getPackageName());
            }
            ResolveInfo resolveInfo = null;
            ComponentName oldComponent = intent.getComponent();
            // The last queried activity equal to the intent's component wins. resolveActivity is
            // used only when none matches.
            for (ResolveInfo infoInList : manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)) {
                if (new ComponentName(infoInList.activityInfo.packageName, infoInList.activityInfo.name).equals(oldComponent)) {
                    resolveInfo = infoInList;
                }
            }
            if (resolveInfo == null) {
                resolveInfo = manager.resolveActivity(intent, 0);
            }
            String resourceName = c != null ? c.getString(iconResourceIndex) : null;
            int iconType = c != null ? c.getInt(iconTypeIndex) : -1;
            Bitmap icon;
            // A theme drawable that is missing leaves icon null here, so the resolved activity's
            // cached icon is tried next.
            if (iconType == 0 && !TextUtils.isEmpty(resourceName)) {
                Drawable drawable = ThemeManager.getInstance(context).getThemeResources().getIconDrawable(resourceName);
                if (drawable != null) {
                    icon = BitmapUtils.renderIcon(drawable, context, false, null);
                } else {
                    icon = null;
                }
            } else if (iconType == 1 && c != null) {
                icon = BitmapUtils.createIconBitmap(decodeCursorIcon(c, iconIndex, context), context, resolveInfo.activityInfo.packageName);
            } else {
                icon = null;
            }
            if (resolveInfo != null && icon == null) {
                icon = BitmapUtils.createIconBitmap(this.iconCache.getIcon(intent, resolveInfo), context, resolveInfo.activityInfo.packageName);
            }
            // usingFallbackIcon marks the shortcut, and cacheIconBlob then skips it.
            if (icon == null) {
                icon = BitmapUtils.createIconBitmap(getFallbackIcon(), context, resolveInfo.activityInfo.packageName);
                info.usingFallbackIcon = true;
            }
            if (resolveInfo != null) {
                info.title = resolveInfo.activityInfo.loadLabel(manager);
            }
            if (info.title == null && c != null) {
                info.title = c.getString(titleIndex);
            }
            if (info.title == null) {
                info.title = componentName.getClassName();
            }
            info.itemType = 0;
            this.iconCache.cacheTitleAndIcon(intent, info.title.toString(), icon);
        }
        return info;
    }

    /**
     * Collects matching items from the given collection and one level into folders. Shortcuts
     * match by intent component, folder contents by shortcut or AntWidgetInfo intent component,
     * and app widgets by provider. Folder contents are passed with their folder as parent, and
     * top-level items with null. Folders are never returned themselves. A HashSet drops
     * duplicates, so the result order is not fixed.
     */
    static ArrayList<ItemInfo> filterItems(Collection<ItemInfo> infos, ItemFilter filter) {
        HashSet<ItemInfo> filtered = new HashSet<>();
        for (ItemInfo i : infos) {
            if (i instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) i;
                ComponentName cn = info.intent.getComponent();
                if (cn != null && filter.matches(null, info, cn)) {
                    filtered.add(info);
                }
                continue;
            }
            if (i instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) i;
                for (ItemInfo appItemInfo : folder.contents) {
                    if (appItemInfo instanceof ShortcutInfo) {
                        ComponentName cn = ((ShortcutInfo) appItemInfo).intent.getComponent();
                        if (cn != null && filter.matches(folder, appItemInfo, cn)) {
                            filtered.add(appItemInfo);
                        }
                        continue;
                    }
                    if (appItemInfo instanceof AntWidgetInfo && ((AntWidgetInfo) appItemInfo).intent != null) {
                        ComponentName cn = ((AntWidgetInfo) appItemInfo).intent.getComponent();
                        if (cn != null && filter.matches(folder, appItemInfo, cn)) {
                            filtered.add(appItemInfo);
                        }
                    }
                }
                continue;
            }
            if (i instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) i;
                ComponentName providerName = widget.providerName;
                if (providerName != null && filter.matches(null, widget, providerName)) {
                    filtered.add(widget);
                }
            }
        }
        return new ArrayList<>(filtered);
    }

    private ArrayList<ItemInfo> getItemsForPackage(String packageName) {
        PackageNameFilter matcher = new PackageNameFilter(this, packageName);
        return filterItems(itemsById.values(), matcher);
    }

    private ArrayList<ItemInfo> getItemsForComponent(ComponentName component) {
        ComponentNameFilter matcher = new ComponentNameFilter(this, component);
        return filterItems(itemsById.values(), matcher);
    }

    /**
     * True for a type-0 ShortcutInfo whose intent is ACTION_MAIN with an explicit component.
     */
    public static boolean isAppShortcut(ItemInfo info) {
        if (info instanceof ShortcutInfo) {
            ShortcutInfo appShortcutInfo = (ShortcutInfo) info;
            Intent intent = appShortcutInfo.intent;
            ComponentName componentName = intent.getComponent();
            if (appShortcutInfo.itemType == 0 && Intent.ACTION_MAIN.equals(intent.getAction()) && componentName != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a type-1 shortcut from a favorites row. iconType 0 loads a named resource, from
     * another package's resources or, for this launcher's package or an empty package, from the
     * theme. Failing that it decodes the row's icon bytes and then uses the fallback icon.
     * iconType 1 decodes the bytes and marks the icon custom, else the fallback. Any other
     * iconType uses the fallback. The intent is cached with the title and icon but not set on the
     * info, and the caller sets it.
     */
    private ShortcutInfo createCustomShortcut(Intent intent, Cursor c, Context context, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, int iconIndex, int titleIndex) {
        Bitmap icon = null;
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = 1;
        info.title = c.getString(titleIndex);
        int iconType = c.getInt(iconTypeIndex);
        String pkg = null;
        switch (iconType) {
            case 0: {
                pkg = c.getString(iconPackageIndex);
                String resource = c.getString(iconResourceIndex);
                PackageManager packageManager = context.getPackageManager();
                info.customIcon = false;
                // A package starting with this app's own package name is served from the current
                // theme rather than through PackageManager.
                if (!TextUtils.isEmpty(pkg) && !pkg.startsWith(context.getPackageName())) {
                    try {
                        Resources resources = packageManager.getResourcesForApplication(pkg);
                        if (resources != null) {
                            int id = resources.getIdentifier(resource, null, null);
                            icon = ((BitmapDrawable) this.iconCache.getFullResIcon(resources, id)).getBitmap();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        icon = !TextUtils.isEmpty(resource)
                                ? ((BitmapDrawable) ThemeManager.getInstance(context).getThemeResources().getIconDrawable(resource)).getBitmap()
                                : null;
                    } catch (Exception e) {
                    }
                }
                Logger.error("===========AntTheme=====111======" + resource + "  " + icon);
                if (icon == null) {
                    icon = decodeCursorIcon(c, iconIndex, context);
                }
                if (icon == null) {
                    icon = getFallbackIcon();
                    info.usingFallbackIcon = true;
                }
                break;
            }
            case 1:
                icon = decodeCursorIcon(c, iconIndex, context);
                if (icon == null) {
                    icon = getFallbackIcon();
                    info.customIcon = false;
                    info.usingFallbackIcon = true;
                    break;
                }
                info.customIcon = true;
                break;
            default:
                icon = getFallbackIcon();
                info.usingFallbackIcon = true;
                info.customIcon = false;
                break;
        }
        Bitmap iconBitmap = BitmapUtils.createIconBitmap(icon, context, pkg);
        this.iconCache.cacheTitleAndIcon(intent, info.title.toString(), iconBitmap);
        return info;
    }

    /**
     * Any exception, including one from a null blob, yields null, so callers fall back to another
     * icon source.
     */
    Bitmap decodeCursorIcon(Cursor c, int iconIndex, Context context) {
        byte[] data = c.getBlob(iconIndex);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.createIcon(BitmapFactory.decodeByteArray(data, 0, data.length), context);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Builds a shortcut from the extras of an install request and returns null without
     * EXTRA_SHORTCUT_INTENT. The icon is the supplied bitmap, marked custom, then the named icon
     * resource, then the fallbackIcon argument, and finally the model's fallback. Only that last
     * case sets usingFallbackIcon. The chosen icon is cached under the shortcut's intent.
     */
    ShortcutInfo createInstallShortcut(Context context, Intent data, Bitmap fallbackIcon) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        ShortcutInfo info;
        if (intent == null) {
            Log.e(TAG, "Can't construct ShorcutInfo with null intent");
            info = null;
        } else {
            Intent.ShortcutIconResource iconResource = null;
            info = new ShortcutInfo();
            Bitmap icon;
            boolean customIcon;
            if (bitmap != null && bitmap instanceof Bitmap) {
                info.setIcon((Bitmap) bitmap);
                String packageName = data.getPackage();
                // The owner package for the icon is the request's package, or its component's
                // package when no package is set, and may stay null.
                if (packageName == null && data.getComponent() != null) {
                    packageName = data.getComponent().getPackageName();
                }
                icon = BitmapUtils.createIconBitmap((Bitmap) bitmap, context, packageName);
                customIcon = true;
            } else {
                Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (extra != null && extra instanceof Intent.ShortcutIconResource) {
                    try {
                        iconResource = (Intent.ShortcutIconResource) extra;
                        info.iconResource = iconResource;
                        Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                        int id = resources.getIdentifier(iconResource.resourceName, null, null);
                        icon = BitmapUtils.createIconBitmap(((BitmapDrawable) this.iconCache.getFullResIcon(resources, id)).getBitmap(),
                                context, iconResource.packageName);
                        customIcon = false;
                    } catch (Exception e) {
                        Log.w(TAG, "Could not load shortcut icon: " + extra);
                        customIcon = false;
                        icon = null;
                    }
                } else {
                    customIcon = false;
                    icon = null;
                }
            }
            if (icon == null) {
                if (fallbackIcon == null) {
                    fallbackIcon = getFallbackIcon();
                    info.usingFallbackIcon = true;
                }
            } else {
                fallbackIcon = icon;
            }
            this.iconCache.cacheTitleAndIcon(intent, name, fallbackIcon);
            info.setIcon(fallbackIcon);
            info.title = name;
            info.intent = intent;
            info.customIcon = customIcon;
            info.iconResource = iconResource;
        }
        return info;
    }

    /**
     * Caches only on removable storage and only for icons that are neither custom nor the
     * fallback. It returns whether the bytes were stored.
     */
    boolean cacheIconBlob(HashMap<Object, byte[]> iconBlobs, ShortcutInfo info, Cursor cursor, int iconIndex) {
        boolean cached = false;
        if (this.storageRemovable && !info.customIcon && !info.usingFallbackIcon) {
            iconBlobs.put(info, cursor.getBlob(iconIndex));
            cached = true;
        }
        return cached;
    }

    /**
     * The key is whatever the caller uses: a folder type in loadFromDatabase, a row id in
     * loadFolder. A folder created here has default fields until a folder row fills them.
     */
    private static FolderInfo getOrCreateFolder(HashMap<Long, FolderInfo> folders, long id) {
        FolderInfo folderInfo = folders.get(id);
        if (folderInfo == null) {
            folderInfo = new FolderInfo();
            folders.put(id, folderInfo);
        }
        return folderInfo;
    }

    /**
     * Creates a new Collator for the current locale on each call, so the order follows the locale
     * in force at that time.
     */
    public static final Comparator<ShortcutInfo> getShortcutComparator() {
        Collator collator = Collator.getInstance();
        return new ShortcutTitleComparator(collator);
    }

    public void dumpState() {
        Log.d(TAG, "mCallbacks=" + this.callbacks);
        ShortcutInfo.dumpApplicationInfoList(TAG, "mAllAppsList.data", new ArrayList<>(this.allApps.shortcutsByComponent.values()));
        ShortcutInfo.dumpApplicationInfoList(TAG, "mAllAppsList.added", this.allApps.allShortcuts);
        ShortcutInfo.dumpApplicationInfoList(TAG, "mAllAppsList.removed", this.allApps.removed);
        ShortcutInfo.dumpApplicationInfoList(TAG, "mAllAppsList.modified", this.allApps.updated);
        if (this.loaderTask != null) {
            this.loaderTask.dumpLoaderState();
        } else {
            Log.d(TAG, "mLoaderTask=null");
        }
    }

    /**
     * Sorts widget providers and shortcut activities by label with a locale Collator. Each
     * object's label is computed once and kept for this comparator's lifetime, so a sort calls
     * loadLabel at most once per element. Any element that is not an AppWidgetProviderInfo must be
     * a ResolveInfo, or the cast throws ClassCastException.
     */
    public static class AppLabelComparator implements Comparator<Object> {
        private PackageManager packageManager;
        private HashMap<Object, String> labelCache;
        private Collator collator;

        AppLabelComparator(PackageManager manager) {
            this.packageManager = manager;
            this.labelCache = new HashMap<>();
            this.collator = Collator.getInstance();
        }

        @Override
        public final int compare(Object a, Object b) {
            String labelA;
            String labelB;
            if (this.labelCache.containsKey(a)) {
                labelA = this.labelCache.get(a);
            } else {
                labelA = a instanceof AppWidgetProviderInfo ? ((AppWidgetProviderInfo) a).label : ((ResolveInfo) a).loadLabel(this.packageManager).toString().trim();
                this.labelCache.put(a, labelA);
            }
            if (this.labelCache.containsKey(b)) {
                labelB = this.labelCache.get(b);
            } else {
                labelB = b instanceof AppWidgetProviderInfo ? ((AppWidgetProviderInfo) b).label : ((ResolveInfo) b).loadLabel(this.packageManager).toString().trim();
                this.labelCache.put(b, labelB);
            }
            return this.collator.compare(labelA, labelB);
        }
    }

    /**
     * Runs on the loader thread. Action 1 loads each package into the registry, 2 updates it, and
     * 3 and 4 remove it. Action 2, 3 and 4 also clear the package's cached widget previews. It
     * then drains the registry's added, updated and removed lists, so the next task starts from
     * empty lists, and binds the changes through the callbacks.
     */
    class PackageChangeTask implements Runnable {
        final LauncherModel model = LauncherModel.this;
        int action;
        String[] packageNames;

        public PackageChangeTask(int action, String[] packageNames) {
            this.action = action;
            this.packageNames = packageNames;
        }

        @Override
        public void run() {
            Context appContext = LauncherModel.this.appState.getContext();
            String[] packages = this.packageNames;
            int count = packages.length;
            switch (this.action) {
                case 1:
                    for (int i = 0; i < count; i++) {
                        Log.d(TAG, "mAllAppsList.addPackage " + packages[i]);
                        LauncherModel.this.allApps.loadPackage(appContext, packages[i]);
                    }
                    break;
                case 2:
                    for (int i = 0; i < count; i++) {
                        Log.d(TAG, "mAllAppsList.updatePackage " + packages[i]);
                        LauncherModel.this.allApps.updatePackage(appContext, packages[i]);
                        WidgetPreviewCache.invalidatePackage(LauncherModel.this.appState.getPreviewDatabase(), packages[i]);
                    }
                    break;
                case 3:
                case 4:
                    for (int i = 0; i < count; i++) {
                        Log.d(TAG, "mAllAppsList.removePackage " + packages[i]);
                        LauncherModel.this.allApps.removePackage(packages[i]);
                        WidgetPreviewCache.invalidatePackage(LauncherModel.this.appState.getPreviewDatabase(), packages[i]);
                    }
                    break;
                default:
                    break;
            }
            ArrayList<ShortcutInfo> added = null;
            ArrayList<ShortcutInfo> removedApps = new ArrayList<>();
            // Copied and cleared together, so a later task never sees these additions again.
            if (LauncherModel.this.allApps.allShortcuts.size() > 0) {
                added = new ArrayList<>(LauncherModel.this.allApps.allShortcuts);
                LauncherModel.this.allApps.allShortcuts.clear();
            }
            ArrayList<ShortcutInfo> modified;
            if (LauncherModel.this.allApps.updated.size() > 0) {
                modified = new ArrayList<>(LauncherModel.this.allApps.updated);
                LauncherModel.this.allApps.updated.clear();
            } else {
                modified = null;
            }
            if (LauncherModel.this.allApps.removed.size() > 0) {
                removedApps.addAll(LauncherModel.this.allApps.removed);
                LauncherModel.this.allApps.removed.clear();
            }
            Callbacks callbacks = LauncherModel.this.callbacks != null ? LauncherModel.this.callbacks.get() : null;
            // Without callbacks the task returns here, after the lists above were already cleared.
            if (callbacks == null) {
                Log.w(TAG, "Nobody to tell about the new app.  Launcher is probably loading.");
                return;
            }
            if (added != null) {
                Callbacks cb = LauncherModel.this.callbacks != null ? LauncherModel.this.callbacks.get() : null;
                // With addNewAppsToWorkspace off, new apps go to the apps cache only. With it on,
                // they are also added as workspace items with an online category lookup, and
                // ShowCategoryTipTask is passed as finishTask.
                if (!AppsCustomizePagedView.addNewAppsToWorkspace) {
                    LauncherModel.this.addItemsWithCallbacks(appContext, new ArrayList<ItemInfo>(), cb, added, this.action, false, null);
                } else {
                    ArrayList<ItemInfo> addAnimated = new ArrayList<ItemInfo>(added);
                    LauncherModel.this.addItemsWithCallbacks(appContext, addAnimated, cb, added, this.action, true, new ShowCategoryTipTask(this));
                }
            }
            // Every app shortcut for a changed component takes the new title and is saved before
            // the UI is told about the change.
            if (modified != null) {
                for (ShortcutInfo shortcutInfo : modified) {
                    for (ItemInfo item : LauncherModel.this.getItemsForComponent(shortcutInfo.intent.getComponent())) {
                        if (LauncherModel.isAppShortcut(item)) {
                            ShortcutInfo info = (ShortcutInfo) item;
                            info.title = shortcutInfo.title.toString();
                            LauncherModel.updateItemAndSave(appContext, info);
                        }
                    }
                }
                LauncherModel.this.mainExecutor.post(new BindModifiedAppsTask(this, callbacks, modified));
            }
            // Action 3 deletes every item of the removed packages, inside folders too, and drops
            // them from the install queue. Other actions that removed apps delete only the items
            // of the removed components.
            if (this.action == 3 || !removedApps.isEmpty()) {
                boolean permanent = this.action == 3;
                ArrayList<String> removedPackages = new ArrayList<>(Arrays.asList(packages));
                if (permanent) {
                    for (String packageName : removedPackages) {
                        for (ItemInfo item : LauncherModel.this.getItemsForPackage(packageName)) {
                            LauncherModel.deleteItemFromDatabase(appContext, item);
                        }
                    }
                    InstallShortcutReceiver.removeFromInstallQueue(appContext.getSharedPreferences(LauncherApp.getPrefName(), Context.MODE_PRIVATE), removedPackages);
                } else {
                    for (ShortcutInfo removedApp : removedApps) {
                        for (ItemInfo item : LauncherModel.this.getItemsForComponent(removedApp.intent.getComponent())) {
                            LauncherModel.deleteItemFromDatabase(appContext, item);
                        }
                    }
                }
                LauncherModel.this.mainExecutor.post(new BindRemovedAppsTask(this, callbacks, removedPackages, removedApps, permanent));
            }
            // The widget and shortcut list is rebuilt after any change. FinishBindTask is posted
            // last, so it runs after the other bind steps.
            ArrayList<Object> widgets = LauncherModel.getAppWidgetsAndShortcuts(appContext);
            LauncherModel.this.mainExecutor.post(new BindWidgetListTask(this, callbacks, widgets));
            LauncherModel.this.mainExecutor.post(new FinishBindTask(this, callbacks));
        }
    }

    /**
     * One load pass on the loader thread. run loads the workspace and apps, waits for binding,
     * sends the "com.ant.launcher.loadover" broadcast and detaches itself from the model. stop
     * sets stopped under this object's monitor, which the loading steps check before marking
     * anything loaded.
     */
    class LoaderTask implements Runnable {
        boolean workspaceLoaded;
        private boolean stopped;
        boolean stepFinished;
        Context context;
        private boolean isLaunching;

        LoaderTask(Context context, boolean isLaunching) {
            this.context = context;
            this.isLaunching = isLaunching;
        }

        boolean isLaunching() {
            return this.isLaunching;
        }

        boolean isWorkspaceLoaded() {
            return this.workspaceLoaded;
        }

        /**
         * Returns loadFromDatabase's upgraded flag, or false when the workspace was already
         * loaded. On an upgraded load it applies category mappings, adds desktopAddedApps, makes
         * sure the page after the current one exists, saves the screen order and removes empty
         * folders. Otherwise it places the all-apps icon once. Newly found app shortcuts are then
         * added, and all pages are bound starting from the current one.
         */
        private boolean loadWorkspace() {
            // Set before loading, so isWorkspaceLoaded reports true for the whole pass.
            this.workspaceLoaded = true;
            Log.d(TAG, "loadAndBindWorkspace mWorkspaceLoaded=" + LauncherModel.this.workspaceLoadedFlag);
            boolean loadedOldDb;
            if (!LauncherModel.this.workspaceLoadedFlag) {
                LauncherModel.workspaceScreenIds.clear();
                // The registry is emptied before the reload, because loadFromDatabase adds each
                // loaded app shortcut back to it.
                LauncherModel.this.allApps.clear();
                loadedOldDb = loadFromDatabase();
                // Same monitor as stop, so a stop either comes before this check and leaves the
                // flag unset, or comes after the flag is set.
                synchronized (this) {
                    if (this.stopped) {
                        return loadedOldDb;
                    }
                    LauncherModel.this.workspaceLoadedFlag = true;
                }
            } else {
                loadedOldDb = false;
            }
            long t = System.currentTimeMillis();
            if (loadedOldDb && Setting.checkAppCategory) {
                loadAppMappings();
            }
            Logger.error("currentTimeMillis===========2===========" + (System.currentTimeMillis() - t));
            t = System.currentTimeMillis();
            loadAllAppsIfNeeded(loadedOldDb);
            Logger.error("currentTimeMillis============3==========" + (System.currentTimeMillis() - t));
            t = System.currentTimeMillis();
            if (loadedOldDb) {
                Log.d(TAG, "step 2: loading all apps");
                LauncherModel.this.addItemsAsync(this.context, LauncherModel.this.desktopAddedApps);
                Logger.error("currentTimeMillis============4==========" + (System.currentTimeMillis() - t));
                t = System.currentTimeMillis();
                // The folders and the all-apps icon are laid out on the page after the current one
                // (RemoveEmptyFoldersTask), which a first load from the default workspace lacks.
                while (LauncherModel.workspaceScreenIds.size() <= Workspace.currentPage + 1) {
                    LauncherModel.workspaceScreenIds.add(LauncherApp.getLauncherProvider().nextScreenId());
                }
                LauncherModel.saveScreenOrder(this.context, LauncherModel.workspaceScreenIds);
                Logger.error("currentTimeMillis============5==========" + (System.currentTimeMillis() - t));
                t = System.currentTimeMillis();
                removeEmptyFolders();
                Logger.error("currentTimeMillis============6==========" + (System.currentTimeMillis() - t));
                t = System.currentTimeMillis();
            } else {
                // The "addAllAppsView" preference makes this a one-time placement. It is written
                // after the insert is posted.
                SharedPreferences sp = this.context.getSharedPreferences("addAllAppsView", Context.MODE_PRIVATE);
                if (!sp.getBoolean("addAllAppsView", false)) {
                    AntWidgetInfo allAppsIconViewInfo = new AntWidgetInfo("com.ant.launcher.view.widget.AllAppsIconView");
                    int currentWorkspaceScreen;
                    // The icon goes to the page after the current one, or to page 0 when there are
                    // no screens. With current page 0 and two screens the search starts at index
                    // 1.
                    if (LauncherModel.workspaceScreenIds.isEmpty()) {
                        currentWorkspaceScreen = 0;
                    } else {
                        currentWorkspaceScreen = Workspace.currentPage + 1;
                    }
                    Pair<Long, int[]> space = LauncherModel.findFreeScreenSpace(this.context, currentWorkspaceScreen, LauncherModel.workspaceScreenIds);
                    if (space == null) {
                        LauncherProvider provider = LauncherApp.getLauncherProvider();
                        // Adds screens until the start page exists, and at least one. Current page
                        // 1 with one screen adds 2, so index 2 exists.
                        for (int count = Math.max(1, currentWorkspaceScreen + 1 - LauncherModel.workspaceScreenIds.size()); count > 0; count--) {
                            long screenId = provider.nextScreenId();
                            LauncherModel.workspaceScreenIds.add(screenId);
                        }
                        space = LauncherModel.findFreeScreenSpace(this.context, currentWorkspaceScreen, LauncherModel.workspaceScreenIds);
                    }
                    allAppsIconViewInfo.container = -100L;
                    allAppsIconViewInfo.screenId = space.first;
                    allAppsIconViewInfo.spanX = 1;
                    allAppsIconViewInfo.spanY = 1;
                    allAppsIconViewInfo.cellX = space.second[0];
                    allAppsIconViewInfo.cellY = space.second[1];
                    LauncherModel.addItemToDatabase(this.context, allAppsIconViewInfo, allAppsIconViewInfo.container, allAppsIconViewInfo.screenId, allAppsIconViewInfo.cellX, allAppsIconViewInfo.cellY, false);
                    new AntWidgetDao().setWidgetEnabled(this.context, allAppsIconViewInfo.className, 1);
                    sp.edit().putBoolean("addAllAppsView", true).commit();
                }
            }
            // Launcher activities found by loadAllApps that had no row yet are added as workspace
            // items, and the screen order is saved again since adding them may create screens.
            if (!LauncherModel.this.allAppShortcuts.isEmpty()) {
                LauncherModel.this.addItemsAsync(this.context, LauncherModel.this.allAppShortcuts);
                LauncherModel.saveScreenOrder(this.context, LauncherModel.workspaceScreenIds);
            }
            Logger.error("currentTimeMillis============7==========" + (System.currentTimeMillis() - t));
            t = System.currentTimeMillis();
            bindPagesFromScreen(-1, loadedOldDb);
            Logger.error("currentTimeMillis============8==========" + (System.currentTimeMillis() - t));
            return loadedOldDb;
        }

        private void removeEmptyFolders() {
            LauncherModel.runOnModelThreadOrPost(new RemoveEmptyFoldersTask(this));
        }

        /**
         * Sorts appShortcutItems by cell position and repacks them four to a row, with index i
         * going to (i % 4, i / 4). The sixth item, i = 5, lands at (1, 1). The all-apps icon,
         * placed once, takes the next slot: after six items, (2, 1) on the page after the current
         * one. workspaceScreenIds must hold that index, or get throws IndexOutOfBoundsException.
         */
        public void layoutAppItems() {
            Collections.sort(LauncherModel.appShortcutItems, new CellPositionComparator(this));
            int size = LauncherModel.appShortcutItems.size();
            for (int i = 0; i < size; i++) {
                int x = i % 4;
                int y = i / 4;
                ItemInfo item = LauncherModel.appShortcutItems.get(i);
                LauncherModel.moveItemAndSave(this.context, item, item.container, item.screenId, x, y);
            }
            SharedPreferences sp = this.context.getSharedPreferences("addAllAppsView", Context.MODE_PRIVATE);
            if (!sp.getBoolean("addAllAppsView", false)) {
                AntWidgetInfo allAppsIconViewInfo = new AntWidgetInfo("com.ant.launcher.view.widget.AllAppsIconView");
                allAppsIconViewInfo.container = -100L;
                allAppsIconViewInfo.screenId = LauncherModel.workspaceScreenIds.get(Workspace.currentPage + 1);
                allAppsIconViewInfo.spanX = 1;
                allAppsIconViewInfo.spanY = 1;
                int count = LauncherModel.appShortcutItems.size();
                allAppsIconViewInfo.cellX = count % 4;
                allAppsIconViewInfo.cellY = count / 4;
                LauncherModel.addItemToDatabase(this.context, allAppsIconViewInfo, allAppsIconViewInfo.container, allAppsIconViewInfo.screenId, allAppsIconViewInfo.cellX, allAppsIconViewInfo.cellY, false);
                new AntWidgetDao().setWidgetEnabled(this.context, allAppsIconViewInfo.className, 1);
                sp.edit().putBoolean("addAllAppsView", true).commit();
            }
        }

        /**
         * Posts BindingStepDoneTask to run when the main thread is idle, and logs the time spent
         * under this task's monitor.
         */
        private void waitForBinding() {
            synchronized (this) {
                long t = SystemClock.uptimeMillis();
                LauncherModel.this.mainExecutor.postIdle(new BindingStepDoneTask(this));
                Log.d(TAG, "waited " + (SystemClock.uptimeMillis() - t) + "ms for previous step to finish binding");
            }
        }

        /**
         * Binds one page straight from the loaded model without touching the database. It needs a
         * page of 0 or more, both loaded flags set and no background load running, and throws
         * otherwise. The main executor is flushed first, so earlier queued binds run before this
         * page's. Other pages go to deferredRunnables.
         */
        void bindPageSync(int page) {
            if (page < 0) {
                throw new RuntimeException("Should not call runBindSynchronousPage() without valid page index");
            }
            if (!LauncherModel.this.allAppsLoadedFlag || !LauncherModel.this.workspaceLoadedFlag) {
                throw new RuntimeException("Expecting AllApps and Workspace to be loaded");
            }
            synchronized (LauncherModel.this.workerLock) {
                if (LauncherModel.this.loaderRunning) {
                    throw new RuntimeException("Error! Background loading is already running");
                }
            }
            LauncherModel.this.mainExecutor.flush();
            bindPagesFromScreen(page, false);
            bindAllAppsOnly();
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.ant.launcher.loadover"));
        }

        /**
         * Marks loaderRunning and runs at background priority unless launching. After the
         * workspace step, if not stopped, a launching task drops to background, waits for binding
         * and returns to default priority. The loadover broadcast is sent even when stopped.
         */
        @Override
        public void run() {
            Logger.error("============run=============" + ThemeManager.getInstance(this.context).getTheme().packageName);
            synchronized (LauncherModel.this.workerLock) {
                LauncherModel.this.loaderRunning = true;
            }
            synchronized (LauncherModel.this.workerLock) {
                Log.d(TAG, "Setting thread priority to " + (this.isLaunching ? "DEFAULT" : "BACKGROUND"));
                android.os.Process.setThreadPriority(!this.isLaunching ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
            }
            Log.d(TAG, "step 1: loading workspace");
            loadWorkspace();
            if (!this.stopped) {
                synchronized (LauncherModel.this.workerLock) {
                    if (this.isLaunching) {
                        Log.d(TAG, "Setting thread priority to BACKGROUND");
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                }
                waitForBinding();
                synchronized (LauncherModel.this.workerLock) {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                }
            }
            Log.d(TAG, "Comparing loaded icons to database icons");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.ant.launcher.loadover"));
            // The context is released, so this task cannot load again. A new LoaderTask is built
            // for every start.
            this.context = null;
            synchronized (LauncherModel.this.workerLock) {
                // A newer startLoader may already have replaced loaderTask, and that task must not
                // be cleared.
                if (LauncherModel.this.loaderTask == this) {
                    LauncherModel.this.loaderTask = null;
                }
                LauncherModel.this.loaderRunning = false;
            }
        }

        /**
         * From the loader thread LoadAppMappingsTask runs inline, so the mappings are applied
         * before loadAllAppsIfNeeded runs.
         */
        public void loadAppMappings() {
            LauncherModel.runOnModelThreadOrPost(new LoadAppMappingsTask(this));
        }

        public void stop() {
            synchronized (this) {
                this.stopped = true;
                notify();
            }
        }

        /**
         * Returns the current callbacks only if this task is not stopped and they are the same
         * object as oldCallbacks. Otherwise it returns null, so a bind step queued for an earlier
         * launcher object does nothing.
         */
        Callbacks getCallbacksIfActive(Callbacks oldCallbacks) {
            synchronized (LauncherModel.this.workerLock) {
                Callbacks current;
                if (this.stopped) {
                    current = null;
                } else if (LauncherModel.this.callbacks == null) {
                    current = null;
                } else {
                    current = LauncherModel.this.callbacks.get();
                    if (current != oldCallbacks) {
                        current = null;
                    } else if (current == null) {
                        Log.w(TAG, "no mCallbacks");
                        current = null;
                    }
                }
                return current;
            }
        }

        /**
         * True when the item's span runs past the grid. On 4 columns, cellX 3 with spanX 2 reaches
         * 5 > 4.
         */
        private boolean isOutOfBounds(ItemInfo item) {
            DeviceProfile deviceProfile = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
            return item.cellX + item.spanX > (int) deviceProfile.numColumns || item.cellY + item.spanY > (int) deviceProfile.numRows;
        }

        /**
         * Records the cells an item covers in a per-screen grid of (countX+1) by (countY+1) and
         * rejects any overlap, so the first row read keeps the cell. Items in folders are accepted
         * without a check. For hotseat items, missing callbacks or a loaded page at the item's
         * screen index sets markAsInvalid and rejects the item, and the caller then deletes the
         * row. A workspace overlap is rejected without deletion.
         */
        private boolean placeItem(HashMap<Long, ItemInfo[][]> occupied, ItemInfo item, AtomicBoolean markAsInvalid) {
            DeviceProfile deviceProfile = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
            int countX = (int) deviceProfile.numColumns;
            int countY = (int) deviceProfile.numRows;
            long containerScreenId = item.screenId;
            if (item.container == -101L) {
                if (LauncherModel.this.callbacks == null || LauncherModel.this.callbacks.get().isPageLoaded((int) item.screenId)) {
                    markAsInvalid.set(true);
                    return false;
                }
                if (!occupied.containsKey(-101)) {
                    // Hotseat items use their screen id as the slot column in row 0.
                    ItemInfo[][] hotseat = new ItemInfo[countX + 1][countY + 1];
                    hotseat[(int) item.screenId][0] = item;
                    occupied.put(-101L, hotseat);
                    return true;
                }
                if (occupied.get(-101)[(int) item.screenId][0] != null) {
                    Log.e(TAG, "Error loading shortcut into hotseat " + item + " into position (" + item.screenId + ":"
                            + item.cellX + "," + item.cellY + ") occupied by "
                            + occupied.get(Integer.valueOf(-101))[(int) item.screenId][0]);
                    return false;
                }
            } else if (item.container != -100L) {
                return true;
            }
            if (!occupied.containsKey(item.screenId)) {
                ItemInfo[][] screen = new ItemInfo[countX + 1][countY + 1];
                occupied.put(item.screenId, screen);
            }
            ItemInfo[][] screens = occupied.get(item.screenId);
            // All cells are checked before any is marked, so a rejected item leaves the grid
            // unchanged. For example, after a 2x2 widget at (0,0), a shortcut at (1,1) is refused.
            for (int x = item.cellX; x < item.cellX + item.spanX; x++) {
                for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                    if (screens[x][y] != null) {
                        Log.e(TAG, "Error loading shortcut " + item + " into cell (" + containerScreenId + "-" + item.screenId + ":" + x + "," + y + ") occupied by " + screens[x][y]);
                        return false;
                    }
                }
            }
            for (int x = item.cellX; x < item.cellX + item.spanX; x++) {
                for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                    screens[x][y] = item;
                }
            }
            return true;
        }

        /**
         * Takes workspaceLock itself. loadFromDatabase calls it while already holding the lock,
         * which is allowed because Java monitors are reentrant.
         */
        private void clearModel() {
            synchronized (LauncherModel.workspaceLock) {
                LauncherModel.workspaceItems.clear();
                LauncherModel.appWidgetItems.clear();
                LauncherModel.foldersById.clear();
                LauncherModel.itemsById.clear();
                LauncherModel.dbIconBlobs.clear();
                LauncherModel.workspaceScreenIds.clear();
            }
        }

        /**
         * Asks the provider to load the default workspace and reads whether it was upgraded. Under
         * workspaceLock it clears the model and reads every favorites row, ordered by folderType
         * descending. Rows are turned into shortcuts, folders and widgets, or skipped or marked
         * for deletion. Marked rows are then deleted and the screen list rebuilt. It returns the
         * upgraded flag, or false when stopped.
         */
        private boolean loadFromDatabase() {
            long t = SystemClock.uptimeMillis();
            Context context = this.context;
            ContentResolver contentResolver = context.getContentResolver();
            PackageManager packageManager = context.getPackageManager();
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            boolean isSafeMode = packageManager.isSafeMode();
            DeviceProfile deviceProfile = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
            int countX = (int) deviceProfile.numColumns;
            int countY = (int) deviceProfile.numRows;
            LauncherApp.getLauncherProvider().loadDefaultWorkspace(0);
            boolean upgraded = LauncherApp.getLauncherProvider().wasUpgraded();
            synchronized (LauncherModel.workspaceLock) {
                clearModel();
                ArrayList<Long> itemsToRemove = new ArrayList<>();
                Uri uri = LauncherSettings.Favorites.FAVORITES_URI;
                Log.d(TAG, "loading model from " + uri);
                Cursor c = contentResolver.query(uri, null, null, null, "folderType desc");
                HashMap<Long, ItemInfo[][]> occupied = new HashMap<>();
                try {
                    int idIndex = c.getColumnIndexOrThrow("_id");
                    int intentIndex = c.getColumnIndexOrThrow("intent");
                    int titleIndex = c.getColumnIndexOrThrow("title");
                    int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                    int iconIndex = c.getColumnIndexOrThrow("icon");
                    int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                    int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                    int containerIndex = c.getColumnIndexOrThrow("container");
                    int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                    int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                    int appWidgetProviderIndex = c.getColumnIndexOrThrow("appWidgetProvider");
                    int screenIndex = c.getColumnIndexOrThrow("screen");
                    int cellXIndex = c.getColumnIndexOrThrow("cellX");
                    int cellYIndex = c.getColumnIndexOrThrow("cellY");
                    int spanXIndex = c.getColumnIndexOrThrow("spanX");
                    int spanYIndex = c.getColumnIndexOrThrow("spanY");
                    int folderTypeIndex = c.getColumnIndexOrThrow("folderType");
                    int isNewIndex = c.getColumnIndexOrThrow("isNew");
                    int cornerMarkIndex = c.getColumnIndexOrThrow("cornerMark");
                    // stopped is checked before each row, so stop ends the read at a row boundary.
                    while (!this.stopped && c.moveToNext()) {
                        // Fresh for each row. placeItem sets it only when the row itself should be
                        // deleted.
                        AtomicBoolean deleteOnFail = new AtomicBoolean(false);
                        try {
                            int itemType = c.getInt(itemTypeIndex);
                            switch (itemType) {
                                case 0:
                                case 1: {
                                    long id = c.getLong(idIndex);
                                    String intentDescription = c.getString(intentIndex);
                                    Intent intent;
                                    try {
                                        intent = Intent.parseUri(intentDescription, 0);
                                        ComponentName cn = intent.getComponent();
                                        // On non-removable storage the row of a disabled component
                                        // is deleted. On removable storage the row is kept but not
                                        // loaded.
                                        if (cn != null && !LauncherModel.this.isComponentEnabled(packageManager, cn)) {
                                            if (!LauncherModel.this.storageRemovable) {
                                                Launcher.addDumpLog(TAG, "Invalid package removed: " + cn, true);
                                                itemsToRemove.add(id);
                                                continue;
                                            }
                                            Launcher.addDumpLog(TAG, "Invalid package found: " + cn, true);
                                            continue;
                                        }
                                    } catch (URISyntaxException e) {
                                        Launcher.addDumpLog(TAG, "Invalid uri: " + intentDescription, true);
                                        continue;
                                    }
                                    ShortcutInfo info;
                                    if (itemType == 0) {
                                        info = LauncherModel.this.buildShortcutInfo(packageManager, intent, context, c,
                                                iconTypeIndex, iconIndex, iconResourceIndex, titleIndex);
                                    } else {
                                        info = LauncherModel.this.createCustomShortcut(intent, c, context, iconTypeIndex,
                                                iconPackageIndex, iconResourceIndex, iconIndex, titleIndex);
                                        // Custom shortcuts that launch an app's main activity get
                                        // NEW_TASK and RESET_TASK_IF_NEEDED, so starting them from
                                        // the launcher brings up the app's task.
                                        if (intent.getAction() != null && intent.getCategories() != null
                                                && intent.getAction().equals(Intent.ACTION_MAIN)
                                                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        }
                                    }
                                    // buildShortcutInfo returns null for a disabled component. The
                                    // exception is caught below, so the row is skipped but not
                                    // deleted.
                                    if (info == null) {
                                        throw new RuntimeException("Unexpected null ShortcutInfo");
                                    }
                                    info.id = id;
                                    info.intent = intent;
                                    int container = c.getInt(containerIndex);
                                    info.container = container;
                                    info.screenId = c.getInt(screenIndex);
                                    info.cellX = c.getInt(cellXIndex);
                                    info.cellY = c.getInt(cellYIndex);
                                    info.spanX = 1;
                                    info.spanY = 1;
                                    info.isNew = c.getInt(isNewIndex);
                                    try {
                                        info.cornerMark = c.getInt(cornerMarkIndex);
                                    } catch (Exception e) {
                                        info.cornerMark = 0;
                                    }
                                    info.isSystemApp = AppInfoUtils.isSystemApp(packageManager.resolveActivity(intent, 0).activityInfo.applicationInfo);
                                    // Only workspace rows are checked for the grid edge. Hotseat
                                    // and folder positions are not.
                                    if (container == -100 && isOutOfBounds(info)) {
                                        Launcher.addDumpLog(TAG, "Skipped loading out of bounds shortcut: " + info + ", "
                                                + deviceProfile.numColumns + "x" + deviceProfile.numRows, true);
                                        continue;
                                    }
                                    deleteOnFail.set(false);
                                    if (!placeItem(occupied, info, deleteOnFail)) {
                                        if (deleteOnFail.get()) {
                                            itemsToRemove.add(id);
                                        }
                                        continue;
                                    }
                                    // A container other than -100 or -101 is a folder type. The
                                    // shortcut is filed under it even if the folder row has not
                                    // been read yet, in which case getOrCreateFolder creates the
                                    // entry that the folder row later fills.
                                    switch (container) {
                                        case -101:
                                        case -100:
                                            LauncherModel.workspaceItems.add(info);
                                            break;
                                        default:
                                            getOrCreateFolder(LauncherModel.foldersById, container).add(info);
                                            break;
                                    }
                                    LauncherModel.itemsById.put(info.id, info);
                                    // Registering loaded shortcuts here makes loadAllApps skip
                                    // their components, so an app with a row is not created twice.
                                    LauncherModel.this.allApps.add(info);
                                    LauncherModel.this.cacheIconBlob(LauncherModel.dbIconBlobs, info, c, iconIndex);
                                    continue;
                                }
                                // Folders are keyed by their folderType, the same value their
                                // shortcuts store as container. Folders do not go through
                                // placeItem, so they claim no cells.
                                case 2: {
                                    long folderType = c.getInt(folderTypeIndex);
                                    FolderInfo folderInfo = getOrCreateFolder(LauncherModel.foldersById, folderType);
                                    folderInfo.id = c.getLong(idIndex);
                                    int container = c.getInt(containerIndex);
                                    folderInfo.container = container;
                                    folderInfo.screenId = c.getInt(screenIndex);
                                    folderInfo.cellX = c.getInt(cellXIndex);
                                    folderInfo.cellY = c.getInt(cellYIndex);
                                    folderInfo.spanX = 1;
                                    folderInfo.spanY = 1;
                                    folderInfo.mFolderType = folderType;
                                    folderInfo.title = c.getString(titleIndex);
                                    if (container == -100 && isOutOfBounds(folderInfo)) {
                                        Log.d(TAG, "Skipped loading out of bounds folder");
                                        continue;
                                    }
                                    switch (container) {
                                        case -101:
                                        case -100:
                                            LauncherModel.workspaceItems.add(folderInfo);
                                            break;
                                        default:
                                            break;
                                    }
                                    LauncherModel.itemsById.put(folderInfo.id, folderInfo);
                                    LauncherModel.foldersById.put(folderInfo.mFolderType, folderInfo);
                                    continue;
                                }
                                case 4: {
                                    int appWidgetId = c.getInt(appWidgetIdIndex);
                                    String savedProvider = c.getString(appWidgetProviderIndex);
                                    long id = c.getLong(idIndex);
                                    AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
                                    // Outside safe mode, a widget whose provider can no longer be
                                    // found has its row deleted.
                                    if (!isSafeMode && (appWidgetInfo == null || appWidgetInfo.provider == null
                                            || appWidgetInfo.provider.getPackageName() == null)) {
                                        String msg = "Deleting widget that isn't installed anymore: id=" + id
                                                + " appWidgetId=" + appWidgetId;
                                        Log.e(TAG, msg);
                                        Launcher.addDumpLog(TAG, msg, false);
                                        itemsToRemove.add(id);
                                        continue;
                                    }
                                    LauncherAppWidgetInfo widgetInfo = new LauncherAppWidgetInfo(appWidgetId, appWidgetInfo.provider);
                                    widgetInfo.id = id;
                                    widgetInfo.screenId = c.getInt(screenIndex);
                                    widgetInfo.cellX = c.getInt(cellXIndex);
                                    widgetInfo.cellY = c.getInt(cellYIndex);
                                    widgetInfo.spanX = c.getInt(spanXIndex);
                                    widgetInfo.spanY = c.getInt(spanYIndex);
                                    int[] minSpan = Launcher.getMinSpanForWidget(context, appWidgetInfo);
                                    widgetInfo.minSpanX = minSpan[0];
                                    widgetInfo.minSpanY = minSpan[1];
                                    int container = c.getInt(containerIndex);
                                    // Widgets are only loaded on the workspace or the hotseat, and
                                    // rows elsewhere are skipped without deletion.
                                    if (container != -100 && container != -101) {
                                        Log.e(TAG, "Widget found where container != CONTAINER_DESKTOP nor CONTAINER_HOTSEAT - ignoring!");
                                        continue;
                                    }
                                    widgetInfo.container = c.getInt(containerIndex);
                                    if (container == -100 && isOutOfBounds(widgetInfo)) {
                                        Log.d(TAG, "Skipped loading out of bounds app widget");
                                        continue;
                                    }
                                    deleteOnFail.set(false);
                                    if (!placeItem(occupied, widgetInfo, deleteOnFail)) {
                                        if (deleteOnFail.get()) {
                                            itemsToRemove.add(id);
                                        }
                                        continue;
                                    }
                                    String providerName = appWidgetInfo.provider.flattenToString();
                                    // When the installed provider's flattened name differs from
                                    // the stored one, the stored value is updated to match.
                                    if (!providerName.equals(savedProvider)) {
                                        ContentValues values = new ContentValues();
                                        values.put("appWidgetProvider", providerName);
                                        contentResolver.update(uri, values, "_id= ?", new String[]{Integer.toString(c.getInt(idIndex))});
                                    }
                                    LauncherModel.itemsById.put(widgetInfo.id, widgetInfo);
                                    LauncherModel.appWidgetItems.add(widgetInfo);
                                    continue;
                                }
                                case 5: {
                                    long id = c.getLong(idIndex);
                                    // The appWidgetProvider column holds the widget's class name
                                    // for this row type. The minimum span is the loaded span.
                                    AntWidgetInfo info = new AntWidgetInfo(c.getString(appWidgetProviderIndex));
                                    info.id = id;
                                    info.title = c.getString(titleIndex);
                                    info.screenId = c.getInt(screenIndex);
                                    info.cellX = c.getInt(cellXIndex);
                                    info.cellY = c.getInt(cellYIndex);
                                    info.spanX = c.getInt(spanXIndex);
                                    // A spanX of -1 (the weather widget's) spans the page's width.
                                    if (info.spanX < 0) {
                                        info.spanX = (int) LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().numColumns;
                                    }
                                    info.spanY = c.getInt(spanYIndex);
                                    info.minSpanX = info.spanX;
                                    info.minSpanY = info.spanY;
                                    String intentDescription = c.getString(intentIndex);
                                    if (!TextUtils.isEmpty(intentDescription)) {
                                        // An empty intent leaves intent null. A malformed one
                                        // throws URISyntaxException, which the catch below turns
                                        // into a skipped row.
                                        info.intent = Intent.parseUri(intentDescription, 0);
                                    }
                                    int container = c.getInt(containerIndex);
                                    info.container = c.getInt(containerIndex);
                                    if (container == -100 && isOutOfBounds(info)) {
                                        Log.d(TAG, "Skipped loading out of bounds app widget");
                                        continue;
                                    }
                                    deleteOnFail.set(false);
                                    if (!placeItem(occupied, info, deleteOnFail)) {
                                        if (deleteOnFail.get()) {
                                            itemsToRemove.add(id);
                                        }
                                        continue;
                                    }
                                    switch (container) {
                                        case -101:
                                        case -100:
                                            LauncherModel.workspaceItems.add(info);
                                            break;
                                        default:
                                            getOrCreateFolder(LauncherModel.foldersById, container).add(info);
                                            break;
                                    }
                                    LauncherModel.itemsById.put(info.id, info);
                                    continue;
                                }
                                default:
                                    continue;
                            }
                        } catch (Exception e) {
                            Launcher.addDumpLog(TAG, "Desktop items loading interrupted: " + e, true);
                            Log.e("", "", e);
                        }
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // A stopped load leaves an empty model and reports no upgrade, so loadWorkspace
                // does none of the upgrade steps.
                if (this.stopped) {
                    Logger.error("===========mStopped===============");
                    clearModel();
                    upgraded = false;
                } else {
                    if (itemsToRemove.size() > 0) {
                        ContentProviderClient client = contentResolver.acquireContentProviderClient(LauncherSettings.Favorites.FAVORITES_URI);
                        for (Long removeId : itemsToRemove) {
                            long id = removeId;
                            Log.d(TAG, "Removed id = " + id);
                            try {
                                client.delete(LauncherSettings.Favorites.getContentUri(id, false), null, null);
                            } catch (RemoteException e) {
                                Log.w(TAG, "Could not remove id = " + id);
                            }
                        }
                    }
                    // After an upgrade, screens come from the workspace items themselves, sorted
                    // by id. The provider's next ids are raised past the highest ids seen. Items
                    // on screens 5, 2 and 5 give [2, 5] with max screen id 5.
                    if (upgraded) {
                        long maxScreenId = 0L;
                        for (ItemInfo item : LauncherModel.itemsById.values()) {
                            long screenId = item.screenId;
                            if (item.container == -100L && !LauncherModel.workspaceScreenIds.contains(screenId)) {
                                LauncherModel.workspaceScreenIds.add(screenId);
                                if (screenId > maxScreenId) {
                                    maxScreenId = screenId;
                                }
                            }
                        }
                        Collections.sort(LauncherModel.workspaceScreenIds);
                        LauncherApp.getLauncherProvider().setMaxScreenId(maxScreenId);
                        if (Launcher.instance.hasCustomScreen() && !LauncherModel.workspaceScreenIds.contains(-100L)) {
                            LauncherModel.workspaceScreenIds.add(0, -100L);
                        }
                        // The rebuilt list goes through saveScreenOrder, which drops negative ids
                        // other than -100 before posting it.
                        LauncherModel.saveScreenOrder(context, LauncherModel.workspaceScreenIds);
                        long maxItemId = 0L;
                        for (ItemInfo info : LauncherModel.itemsById.values()) {
                            maxItemId = Math.max(maxItemId, info.id);
                        }
                        LauncherApp.getLauncherProvider().setMaxItemId(maxItemId);
                    } else {
                        // Otherwise the ranked screens are kept minus those with no workspace
                        // item. Ranks {0:4, 1:7, 2:9} with items on 4 and 9 give [4, 9].
                        TreeMap<Integer, Long> orderedScreens = LauncherModel.loadScreenRanks(this.context);
                        for (Integer rank : orderedScreens.keySet()) {
                            LauncherModel.workspaceScreenIds.add(orderedScreens.get(rank));
                        }
                        ArrayList<Long> unusedIds = new ArrayList<>(LauncherModel.workspaceScreenIds);
                        for (ItemInfo item : LauncherModel.itemsById.values()) {
                            long screenId = item.screenId;
                            if (item.container == -100L && unusedIds.contains(screenId)) {
                                unusedIds.remove(Long.valueOf(screenId));
                            }
                        }
                        if (unusedIds.size() != 0) {
                            LauncherModel.workspaceScreenIds.removeAll(unusedIds);
                        }
                        if (Launcher.instance.hasCustomScreen() && !LauncherModel.workspaceScreenIds.contains(-100L)) {
                            LauncherModel.workspaceScreenIds.add(0, -100L);
                        }
                        LauncherModel.saveScreenOrder(context, LauncherModel.workspaceScreenIds);
                    }
                    Log.d(TAG, "loaded workspace in " + (SystemClock.uptimeMillis() - t) + "ms");
                    Log.d(TAG, "workspace layout: ");
                    // Logs each grid row across all screens, with "#" for a taken cell and "." for
                    // a free one. A positive screen id starts a new " | " segment.
                    for (int y = 0; y < countY; y++) {
                        String line = "";
                        for (Long screenKey : occupied.keySet()) {
                            long screenId = screenKey;
                            line = screenId > 0L ? line + " | " : line;
                            for (int x = 0; x < countX; x++) {
                                line = line + (occupied.get(screenId)[x][y] != null ? "#" : ".");
                            }
                        }
                        Log.d(TAG, "[ " + line + " ]");
                    }
                }
                return upgraded;
            }
        }

        /**
         * Removes nulls from items, then splits them between the current page and the rest.
         * currentScreenId is a page index, mapped to a screen id when the list covers it and used
         * as-is otherwise. A negative index adds every item to myCurrentScreen. An item whose
         * container equals the id of an item already put on the current page joins it, so
         * ContainerComparator must order parents before their contents.
         */
        private void sortItemsByScreen(int currentScreenId, ArrayList<ItemInfo> items, ArrayList<ItemInfo> myCurrentScreen, ArrayList<ItemInfo> myOtherScreens) {
            Iterator<ItemInfo> iterator = items.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
            long currentScreenIdLong = currentScreenId;
            if (currentScreenId < 0) {
                myCurrentScreen.addAll(items);
            } else {
                currentScreenIdLong = LauncherModel.workspaceScreenIds != null && LauncherModel.workspaceScreenIds.size() > currentScreenId
                        ? LauncherModel.workspaceScreenIds.get(currentScreenId)
                        : currentScreenIdLong;
            }
            Set<Long> itemsOnCurrentDesktopIds = new HashSet<>();
            Collections.sort(items, new ContainerComparator(this));
            for (ItemInfo item : items) {
                if (item.container == -100L) {
                    if (item.screenId == currentScreenIdLong) {
                        myCurrentScreen.add(item);
                        itemsOnCurrentDesktopIds.add(item.id);
                        continue;
                    }
                    myOtherScreens.add(item);
                    continue;
                }
                if (item.container == -101L) {
                    myCurrentScreen.add(item);
                    itemsOnCurrentDesktopIds.add(item.id);
                    continue;
                }
                if (itemsOnCurrentDesktopIds.contains(item.container)) {
                    myCurrentScreen.add(item);
                    itemsOnCurrentDesktopIds.add(item.id);
                    continue;
                }
                myOtherScreens.add(item);
            }
        }

        /**
         * Widgets are split by comparing their screen id directly with currentScreenId. A negative
         * value adds every widget to myCurrentScreen.
         */
        private void sortWidgetsByScreen(int currentScreenId, ArrayList<LauncherAppWidgetInfo> items, ArrayList<LauncherAppWidgetInfo> myCurrentScreen, ArrayList<LauncherAppWidgetInfo> myOtherScreens) {
            if (currentScreenId < 0) {
                myCurrentScreen.addAll(items);
            }
            for (LauncherAppWidgetInfo item : items) {
                if (item != null) {
                    if (item.container == -100L && item.screenId == currentScreenId) {
                        myCurrentScreen.add(item);
                        continue;
                    }
                    myOtherScreens.add(item);
                }
            }
        }

        private void sortItems(ArrayList<ItemInfo> items) {
            DeviceProfile deviceProfile = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
            Collections.sort(items, new WorkspaceOrderComparator(this, deviceProfile));
        }

        private void bindScreens(Callbacks callbacks, ArrayList<Long> orderedScreens) {
            BindScreensTask task = new BindScreensTask(this, callbacks, orderedScreens);
            LauncherModel.this.runOnMainThread(task, 1);
        }

        /**
         * Binds folders first, then items in chunks of six, then one task per widget. With 14
         * items the chunks start at 0, 6 and 12, with sizes 6, 6 and 2. When deferredBindRunnables
         * is given, the tasks are queued there instead of being run or posted.
         */
        private void bindItemsInPages(Callbacks callbacks, ArrayList<ItemInfo> workspaceItems, ArrayList<LauncherAppWidgetInfo> appWidgets, HashMap<Long, FolderInfo> folders, ArrayList<Runnable> deferredBindRunnables) {
            boolean postOnMainThread = deferredBindRunnables != null;
            if (!folders.isEmpty()) {
                BindFoldersTask task = new BindFoldersTask(this, callbacks, folders);
                if (postOnMainThread) {
                    deferredBindRunnables.add(task);
                } else {
                    LauncherModel.this.runOnMainThread(task, 1);
                }
            }
            int count = workspaceItems.size();
            for (int i = 0; i < count; i += 6) {
                int chunkSize = i + 6 <= count ? 6 : count - i;
                BindRangeTask task = new BindRangeTask(this, callbacks, workspaceItems, i, chunkSize);
                if (postOnMainThread) {
                    deferredBindRunnables.add(task);
                } else {
                    LauncherModel.this.runOnMainThread(task, 1);
                }
            }
            int widgetCount = appWidgets.size();
            for (int i = 0; i < widgetCount; i++) {
                LauncherAppWidgetInfo widget = appWidgets.get(i);
                BindWidgetTask task = new BindWidgetTask(this, callbacks, widget);
                if (postOnMainThread) {
                    deferredBindRunnables.add(task);
                } else {
                    LauncherModel.this.runOnMainThread(task, 1);
                }
            }
        }

        /**
         * Unbinds the old items, snapshots the model under workspaceLock, and splits it into the
         * current page and the rest. It then posts refresh, screens, and current-page items in
         * that order. A synchronous bind also sets the page and defers the other pages and
         * WorkspaceBoundTask. Otherwise everything is posted at once.
         */
        private void bindPagesFromScreen(int synchronouslyBindPage, boolean notifyAllAppsLoaded) {
            long t = SystemClock.uptimeMillis();
            Callbacks callbacks = LauncherModel.this.callbacks.get();
            if (callbacks == null) {
                Log.w(TAG, "LoaderTask running with no launcher");
                return;
            }
            boolean isBindingSyncPage = synchronouslyBindPage > -1;
            int currentScreen = synchronouslyBindPage;
            if (!isBindingSyncPage) {
                // With no page given, the callbacks' current page is bound first.
                currentScreen = callbacks.getCurrentPage();
            }
            LauncherModel.this.rebindItems();
            ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
            ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
            HashMap<Long, FolderInfo> folders = new HashMap<>();
            HashMap<Long, ItemInfo> itemsIdMap = new HashMap<>();
            ArrayList<Long> orderedScreenIds = new ArrayList<>();
            synchronized (LauncherModel.workspaceLock) {
                workspaceItems.addAll(LauncherModel.workspaceItems);
                appWidgets.addAll(LauncherModel.appWidgetItems);
                folders.putAll(LauncherModel.foldersById);
                itemsIdMap.putAll(LauncherModel.itemsById);
                orderedScreenIds.addAll(LauncherModel.workspaceScreenIds);
            }
            ArrayList<ItemInfo> currentWorkspaceItems = new ArrayList<>();
            ArrayList<ItemInfo> otherWorkspaceItems = new ArrayList<>();
            ArrayList<LauncherAppWidgetInfo> currentAppWidgets = new ArrayList<>();
            ArrayList<LauncherAppWidgetInfo> otherAppWidgets = new ArrayList<>();
            HashMap<Long, FolderInfo> currentWorkspaceFolders = new HashMap<>();
            HashMap<Long, FolderInfo> otherWorkspaceFolders = new HashMap<>();
            sortItemsByScreen(currentScreen, workspaceItems, currentWorkspaceItems, otherWorkspaceItems);
            sortWidgetsByScreen(currentScreen, appWidgets, currentAppWidgets, otherAppWidgets);
            sortItems(currentWorkspaceItems);
            sortItems(otherWorkspaceItems);
            Runnable r = new RefreshTask(this, callbacks);
            LauncherModel.this.runOnMainThread(r, 1);
            bindScreens(callbacks, orderedScreenIds);
            bindItemsInPages(callbacks, currentWorkspaceItems, currentAppWidgets, currentWorkspaceFolders, null);
            if (isBindingSyncPage) {
                Runnable setCurrentPageTask = new SetPageTask(this, callbacks, currentScreen);
                LauncherModel.this.runOnMainThread(setCurrentPageTask, 1);
            }
            // Cleared just before being filled, so runDeferredTasks later posts only this pass's
            // tasks.
            LauncherModel.deferredRunnables.clear();
            bindItemsInPages(callbacks, otherWorkspaceItems, otherAppWidgets, folders, isBindingSyncPage ? LauncherModel.deferredRunnables : null);
            Runnable boundTask = new WorkspaceBoundTask(this, callbacks, notifyAllAppsLoaded, t);
            if (isBindingSyncPage) {
                LauncherModel.deferredRunnables.add(boundTask);
            } else {
                LauncherModel.this.runOnMainThread(boundTask, 1);
            }
        }

        /**
         * Loads the app list when not yet loaded and marks it loaded unless stopped. Otherwise it
         * binds the cached list again.
         */
        private void loadAllAppsIfNeeded(boolean isUpgrade) {
            Log.d(TAG, "loadAndBindAllApps mAllAppsLoaded=" + LauncherModel.this.allAppsLoadedFlag);
            if (!LauncherModel.this.allAppsLoadedFlag) {
                loadAllApps(isUpgrade);
                synchronized (this) {
                    if (!this.stopped) {
                        LauncherModel.this.allAppsLoadedFlag = true;
                    }
                }
            } else {
                bindAllAppsOnly();
            }
        }

        /**
         * Off the loader thread, as in bindPageSync, the bind runs at once. On the loader thread
         * it is posted to the main executor.
         */
        private void bindAllAppsOnly() {
            Callbacks callbacks = LauncherModel.this.callbacks.get();
            if (callbacks == null) {
                Log.w(TAG, "LoaderTask running with no launcher (onlyBindAllApps)");
                return;
            }
            ArrayList<ShortcutInfo> list = new ArrayList<>(LauncherModel.this.allApps.shortcutsByComponent.values());
            Runnable r = new AppsCacheBoundTask(this, callbacks, list);
            if (LauncherModel.loaderThread.getThreadId() != android.os.Process.myTid()) {
                r.run();
            } else {
                LauncherModel.this.mainExecutor.post(r);
            }
        }

        /**
         * Queries all launcher activities. Each component not yet in the registry becomes a
         * ShortcutInfo: it is listed in allAppShortcuts, given a folder type without an online
         * lookup, kept in desktopAddedApps if its container is at least 100, and registered. The
         * registry's added list is handed to AppsBoundTask and replaced with a new list, so later
         * package tasks see only later additions.
         */
        private void loadAllApps(boolean isUpgrade) {
            long t = SystemClock.uptimeMillis();
            Callbacks callbacks = LauncherModel.this.callbacks.get();
            if (callbacks == null) {
                Log.w(TAG, "LoaderTask running with no launcher (loadAllApps)");
                return;
            }
            PackageManager packageManager = this.context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            long queryStart = SystemClock.uptimeMillis();
            List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
            Log.d(TAG, "queryIntentActivities took " + (SystemClock.uptimeMillis() - queryStart) + "ms");
            Log.d(TAG, "queryIntentActivities got " + apps.size() + " apps");
            if (apps != null && !apps.isEmpty()) {
                // Replaced only when the query returns activities, so an empty result leaves the
                // previous list in place.
                LauncherModel.this.allAppShortcuts = new ArrayList<>();
                for (int i = 0; i < apps.size(); i++) {
                    ResolveInfo resolveInfo = apps.get(i);
                    ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    if (LauncherModel.this.allApps.get(componentName) == null) {
                        ShortcutInfo shortcutInfo = new ShortcutInfo(this.context, packageManager, resolveInfo, LauncherModel.this.iconCache);
                        shortcutInfo.itemType = 0;
                        LauncherModel.this.allAppShortcuts.add(shortcutInfo);
                        LauncherModel.this.createFolderForItem(this.context, shortcutInfo, LauncherModel.workspaceScreenIds, null, false, null);
                        if (shortcutInfo.container >= 100L) {
                            LauncherModel.this.desktopAddedApps.add(shortcutInfo);
                        }
                        LauncherModel.this.allApps.add(shortcutInfo);
                    }
                }
                ArrayList<ShortcutInfo> added = LauncherModel.this.allApps.allShortcuts;
                LauncherModel.this.allApps.allShortcuts = new ArrayList<>();
                LauncherModel.this.mainExecutor.post(new AppsBoundTask(this, callbacks, added));
                Log.d(TAG, "Icons processed in " + (SystemClock.uptimeMillis() - t) + "ms");
            }
        }

        public void dumpLoaderState() {
            synchronized (LauncherModel.workspaceLock) {
                Log.d(TAG, "mLoaderTask.mContext=" + this.context);
                Log.d(TAG, "mLoaderTask.mIsLaunching=" + this.isLaunching);
                Log.d(TAG, "mLoaderTask.mStopped=" + this.stopped);
                Log.d(TAG, "mLoaderTask.mLoadAndBindStepFinished=" + this.stepFinished);
                Log.d(TAG, "mItems size=" + LauncherModel.workspaceItems.size());
            }
        }
    }

    /**
     * parent is the containing folder for items inside folders, and null for top-level items.
     */
    public interface ItemFilter {
        boolean matches(ItemInfo parent, ItemInfo item, ComponentName componentName);
    }

    /**
     * Implemented by the launcher UI and held weakly by the model. Bind calls arrive through tasks
     * on the main executor, and isLoading, getCurrentPage and isPageLoaded are read by the loader
     * when it decides what to load or keep.
     */
    public interface Callbacks {
        boolean isLoading();

        int getCurrentPage();

        void clearPendingBindings();

        void onSearchChanged();

        void bindScreens(ArrayList<Long> orderedScreenIds);

        void bindItems(ArrayList<ItemInfo> items, int start, int end, boolean forceAnimateIcons);

        void bindItemsWithFolders(ArrayList<Long> newScreens, ArrayList<ItemInfo> addNotAnimated, ArrayList<ItemInfo> addAnimated, ArrayList<ShortcutInfo> addedApps, boolean animate);

        void bindAppsRemoved(ArrayList<String> packageNames, ArrayList<ShortcutInfo> apps, boolean permanent);

        void bindFolders(HashMap<Long, FolderInfo> folders);

        void finishBinding();

        void bindAppWidget(LauncherAppWidgetInfo widgetInfo);

        void bindAppsAdded(ArrayList<ShortcutInfo> apps);

        void setCurrentPage(int page);

        void bindAppsUpdated(ArrayList<ShortcutInfo> apps);

        void bindAllApps(ArrayList<Object> widgetsAndShortcuts);

        /**
         * placeItem consults this with a hotseat item's screen id while loading.
         */
        boolean isPageLoaded(int page);

        void setLoading(boolean loading);

        void refresh();
    }
}
