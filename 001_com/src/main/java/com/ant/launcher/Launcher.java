/*
 * Runs the home screen activity and is the model's callback target. onCreate wires the drag
 * controller, drop targets and widget host, registers itself with the model and starts the load.
 * Through the LauncherModel.Callbacks methods it then receives the screens, items, folders and
 * apps, and setLoading ends the load, which opens the gate InstallShortcutReceiver checks. Folders
 * are tracked in the static foldersByType map keyed by folder type, which binding, removal and the
 * folder screen share. Taps route through handleItemClick, and uninstall and widget-picker results
 * come back through onActivityResult.
 */
package com.ant.launcher;

import android.app.StatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.launcher.common.IconView;
import com.ant.launcher.data.AntWidgetDao;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.LauncherAppWidgetInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.manager.PromptManager;
import com.ant.launcher.view.allapps.AllAppsPage;
import com.ant.launcher.view.allapps.AppWidgetHostWrapper;
import com.ant.launcher.view.allapps.LauncherAppWidgetHostView;
import com.ant.launcher.view.folder.FolderView;
import com.ant.launcher.view.widget.AllAppsIconView;
import com.ant.launcher.view.widget.BoostView;
import com.ant.launcher.view.menu.AntSettingFragment;
import com.ant.launcher.view.menu.MainMenu;
import com.ant.launcher.view.widget.WidgetViewFactory;
import com.ant.launcher.view.workspace.ButtonDropTarget;
import com.ant.launcher.view.workspace.DropTargetBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen: the pages of the workspace, the dock and the folder screen. The model binds
 * the saved items to it; a tap on an app starts it and a tap on a folder opens it.
 */
public class Launcher extends FragmentActivity implements LauncherModel.Callbacks, View.OnClickListener {
    static final String TAG = "Launcher";

    /**
     * Set in onCreate and read by InstallShortcutReceiver to tell whether a launcher exists to
     * install into.
     */
    public static Launcher instance;
    /** The home screen's folders, by folder type. */
    public static final HashMap<Long, FolderInfo> foldersByType = new HashMap<>();
    /** Set by the settings' restart before the launcher is started again. */
    public static boolean restartRequested;
    /** Set by a theme's Apply before the launcher is started again. */
    public static boolean themeChanged;

    public enum LauncherMode {
        WORKSPACE, FOLDERS
    }

    /**
     * Switched by openFolder and closeFolderView; onBackPressed and isFolderOpen read it.
     */
    public LauncherMode mode = LauncherMode.WORKSPACE;
    private static final int REQUEST_UNINSTALL = 12;
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_PICK_APPWIDGET = 9;
    public AppWidgetHostWrapper appWidgetHost;
    private LauncherModel model;
    private IconCache iconCache;
    private DragController dragController;
    private DragLayer dragLayer;
    private Workspace workspace;
    private Hotseat hotseat;
    private FolderView folderView;
    private AllAppsPage allAppsPage;
    /** The list the all-apps page shows, which it keeps by reference. */
    private final ArrayList<ShortcutInfo> allApps = new ArrayList<>();
    private MainMenu menu;
    private DropTargetBar dropTargetBar;
    /**
     * Held between startApplicationUninstallActivity and the uninstall result, then cleared.
     */
    private Runnable uninstallCheck;
    /**
     * True from creation until setLoading, and true again from refresh. While it is true,
     * INSTALL_SHORTCUT requests are queued rather than installed.
     */
    private boolean loading = true;
    /**
     * True between onResume and onPause; isReady needs it along with a finished load.
     */
    private boolean foreground;
    private PromptManager prompts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before anything else, so from here on InstallShortcutReceiver sees a launcher
        // that is still loading.
        instance = this;
        LauncherApp app = LauncherApp.getInstance();
        if (restartRequested) {
            // The settings' restart applies the icon grid chosen since the process started.
            restartRequested = false;
            app.dynamicGrid = new DynamicGrid(app);
        }
        model = app.getModel();
        iconCache = app.getIconCache();
        // Set before the loader starts, so the icon size is in place when items are bound.
        BitmapUtils.setIconSize(getResources().getDimensionPixelSize(R.dimen.app_icon_size));
        dragController = new DragController(this);
        appWidgetHost = new AppWidgetHostWrapper(this, 1024);

        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        dragLayer.setup(dragController);
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        folderView = (FolderView) findViewById(R.id.folderview);
        allAppsPage = (AllAppsPage) findViewById(R.id.allapps);
        // The page keeps this list itself, so bindAppsAdded can scan allApps to find the entries
        // the page already shows.
        allAppsPage.setAllApps(allApps);
        menu = (MainMenu) findViewById(R.id.menu);
        // The workspace and the folder screen accept drops; the drop-target bar and the
        // fling-to-delete target are wired to the same controller.
        dragController.addDropTarget(workspace);
        dragController.addDropTarget(folderView);
        dropTargetBar = (DropTargetBar) findViewById(R.id.drop_target_bar);
        dropTargetBar.setup(this, dragController);
        dragController.setFlingToDeleteDropTarget((ButtonDropTarget) findViewById(R.id.delete_target_text));

        // The widget host listens, and this activity becomes the model's callbacks, before the
        // load starts, so the first binds have somewhere to go.
        appWidgetHost.startListening();
        model.setCallbacks(this);
        model.startLoader(true, -1);
        prompts = PromptManager.getInstance(this);
        // An intent that started the activity from the sort notice is handled the same way as one
        // that arrives in onNewIntent.
        promptSort(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        // The boost widgets show the memory in use now.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_memery"));
        // Queued prompts, such as the sort prompt, are run on each resume.
        prompts.runPendingTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is stopped and the widget host stops listening, undoing onCreate's setup.
        model.stopLoader();
        appWidgetHost.stopListening();
    }

    /**
     * The menu key opens the menu over a blurred copy of the home screen, or closes it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menu.isMenuVisible()) {
                menu.hide();
            } else {
                menu.attachLauncher(this);
            }
            // The menu key is consumed in both cases, so the system never gets it.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A swipe on the desktop does what the gesture settings chose (Setting.Gesture): opens the
     * notification panel, the menu or the settings dialog, or locks the screen as the floating
     * panel's lock does; 0 does nothing.
     */
    void onDesktopSwipe(int action) {
        switch (action) {
            case 1:
                ((StatusBarManager) getSystemService(Context.STATUS_BAR_SERVICE)).expandNotificationsPanel();
                break;
            case 2:
                menu.attachLauncher(this);
                break;
            case 3:
                new AntSettingFragment().show(getFragmentManager(), "antSetting");
                break;
            case 4:
                new FloatToolbar(getApplication(), null).lockScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Home pressed while the launcher shows: the folder screen closes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any MAIN intent while in FOLDERS mode closes the folder screen, whatever else the intent
        // carries.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && isFolderOpen()) {
            hideFolders(true);
        }
        // The floating panel's home button returns to the pages; its lock button, while
        // LockScreenAdmin is no active admin, asks for that right.
        if (intent.getBooleanExtra("showWorkspace", false)) {
            if (menu.isMenuVisible()) {
                menu.hide();
            }
            showWorkspace(false, null);
        }
        if (intent.getBooleanExtra("enterLockAdmin", false)) {
            Intent admin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            admin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, LockScreenAdmin.class));
            admin.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.float_lock_text));
            startActivity(admin);
        }
        // Every new intent is also checked for sort mappings.
        promptSort(intent);
    }

    /**
     * Opened from the sort notice: its mappings are prompted for once the home screen has loaded.
     * After a load the prompt the notice came with is queued already and shows on resume.
     */
    @SuppressWarnings("unchecked")
    private void promptSort(Intent intent) {
        ArrayList<AppMapping> mappings = (ArrayList<AppMapping>) intent.getSerializableExtra("appsort");
        // A missing extra gives null and nothing is queued; once isLoaded is true, the mappings
        // are dropped here.
        if (mappings != null && !prompts.isLoaded()) {
            prompts.enqueueSortPrompt(mappings);
        }
    }

    /**
     * The home screen shows and is loaded, so prompts may show over it.
     */
    public boolean isReady() {
        return !loading && foreground;
    }

    /**
     * The first load is over: the background checks start.
     */
    public void onLoadOver() {
        // Each call asks to start CoreService; starting a service that is already running only
        // delivers another start command.
        startService(new Intent(this, CoreService.class));
    }

    @Override
    public void onBackPressed() {
        if (menu.isMenuVisible()) {
            menu.hide();
        } else if (!allAppsPage.closeIfVisible() && mode == LauncherMode.FOLDERS) {
            folderView.handleBack();
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    public AllAppsPage getAppsView() {
        return allAppsPage;
    }

    /**
     * Redraws the open folder screen's icons.
     */
    public void refreshViews() {
        folderView.invalidate();
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public DragController getDragController() {
        return dragController;
    }

    public AppWidgetHostWrapper getAppWidgetHost() {
        return appWidgetHost;
    }

    /**
     * The folder screen, whose title strip the drop-target bar hides while it shows.
     */
    public FolderView getDesktopView() {
        return folderView;
    }

    public boolean isFolderOpen() {
        return mode == LauncherMode.FOLDERS;
    }

    /**
     * This is the same folder screen view as getDesktopView, returned whether or not a folder is
     * open.
     */
    public FolderView getOpenFolder() {
        return folderView;
    }

    /**
     * Shows or hides the open folder screen without closing it, so the home screen shows under a
     * dragged item.
     */
    public void showOpenFolder(boolean show) {
        // INVISIBLE keeps the folder screen's layout and mode. closeFolderView, by contrast, sets
        // GONE and returns to WORKSPACE mode.
        folderView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showAppInfo(ComponentName component) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null));
        // NEW_TASK puts the details page in its own task, and EXCLUDE_FROM_RECENTS keeps that task
        // out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        BitmapUtils.startActivitySafely(this, intent, -1);
    }

    /**
     * Starts the system's uninstall screen for the app; the check runs once it closes.
     */
    public void startApplicationUninstallActivity(ComponentName component, Runnable check) {
        // Only one check is held, so a second call before the first result replaces it.
        uninstallCheck = check;
        startActivityForResult(new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", component.getPackageName(), null)), REQUEST_UNINSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNINSTALL && uninstallCheck != null) {
            // The check is posted to the workspace's message queue rather than run inside the
            // result callback. It is then cleared, so a later uninstall result cannot run it
            // again.
            workspace.post(uninstallCheck);
            uninstallCheck = null;
        } else if (requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) {
            // The system's picker has bound the chosen widget; one that asks for it is configured
            // before it is placed, and a cancelled one frees its id.
            int appWidgetId = data == null ? -1 : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            if (resultCode != RESULT_OK || providerInfo == null) {
                if (appWidgetId != -1) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            } else if (requestCode == REQUEST_PICK_APPWIDGET && providerInfo.configure != null) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(providerInfo.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                BitmapUtils.startActivitySafely(this, intent, REQUEST_CREATE_APPWIDGET);
            } else {
                addAppWidget(appWidgetId, providerInfo);
            }
        }
    }

    /**
     * Places a bound system widget on the first free cells that hold its least size, saves it,
     * and puts the resize frame on it.
     */
    private void addAppWidget(int appWidgetId, AppWidgetProviderInfo providerInfo) {
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId, providerInfo.provider);
        int[] span = getSpanForWidget(this, providerInfo.minWidth, providerInfo.minHeight);
        info.spanX = span[0];
        info.spanY = span[1];
        int[] cell = new int[2];
        // findSpaceOnPages fills cell and may add a page, so it runs before the item is saved with
        // that screen.
        long screenId = findSpaceOnPages(info, cell);
        // Container -100L stands for the workspace pages, which addToContainer fills with
        // addInScreen.
        LauncherModel.addItemToDatabase(this, info, -100L, screenId, cell[0], cell[1], false);
        LauncherAppWidgetHostView hostView = (LauncherAppWidgetHostView) appWidgetHost.createView(this, appWidgetId, providerInfo);
        hostView.setTag(info);
        addToContainer(hostView, info);
        // The pages scroll to the widget's screen. The resize-frame task is then posted, so it
        // runs after this method returns and the view has been added.
        workspace.snapToPage(workspace.getPageIndexForScreenId(screenId));
        workspace.post(new WorkspaceAddWidgetTask(workspace, info, hostView, getCellLayout(-100L, screenId)));
    }

    /**
     * A drop target that kept the drop-target bar up while it animated the drop hides it here.
     */
    public void exitDragMode() {
        // A bar at alpha 0 is already hidden, so its animation is reversed only while it shows.
        if (dropTargetBar.getAlpha() > 0f) {
            dropTargetBar.reverseAnimations();
        }
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean hasCustomScreen() {
        return false;
    }

    public boolean isDraggingEnabled() {
        return !model.isLoadingWorkspaceDone();
    }

    public void setSystemUiFlags(int flags) {
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public CellLayout getCellLayout(long container, long screenId) {
        // -101L selects the dock's layout; every other container value is treated as a page and
        // looked up by screenId.
        return container == -101L ? hotseat.getLayout() : workspace.getScreenWithId(screenId);
    }

    /**
     * The view the folder screen leaves visible behind it.
     */
    public View getDropSurface() {
        return workspace;
    }

    @Override
    public void onClick(View v) {
        handleItemClick(v);
    }

    /**
     * Starts the app of a tapped icon, clearing its new mark, or opens a tapped folder. Returns
     * whether the tap did something.
     */
    public boolean handleItemClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) tag;
            Intent intent = info.intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // The icon's on-screen rectangle is handed to the started activity as its source
            // bounds. For example, a 96x96 icon at (100, 400) gives Rect(100, 400, 196, 496).
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            BitmapUtils.startActivitySafely(this, intent, -1);
            // The new mark is cleared and saved only after the start is attempted. The view is
            // then invalidated, so it redraws without the mark.
            if (info.isNew == 1) {
                info.isNew = 0;
                LauncherModel.updateItemAndSave(this, info);
                v.invalidate();
            }
            return true;
        } else if (tag instanceof FolderInfo) {
            openFolder((FolderInfo) tag);
            return true;
        } else if (v instanceof AllAppsIconView) {
            showAllApps();
            return true;
        }
        // Views with any other tag do nothing, and false tells the caller so.
        return false;
    }

    public void showAllApps() {
        allAppsPage.setVisibility(View.VISIBLE);
    }

    public void hideAllApps(boolean animated, Runnable onCompleteRunnable) {
        allAppsPage.setVisibility(View.GONE);
        // The completion runnable runs at once, right after the page is hidden.
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
    }

    public void closeAllApps() {
        hideAllApps(false, null);
    }

    /**
     * Returns to the pages of the home screen from all apps.
     */
    public void showWorkspace(boolean animated, Runnable onCompleteRunnable) {
        hideAllApps(animated, onCompleteRunnable);
    }

    public void openFolder(FolderInfo info) {
        // The folder screen gets the whole foldersByType map, not only the tapped folder, before
        // it is shown at info.
        folderView.setFolders(foldersByType);
        folderView.showFolder(info);
        folderView.setVisibility(View.VISIBLE);
        // mode switches after the view is visible and before onFolderShown, so back handling sees
        // FOLDERS from then on.
        mode = LauncherMode.FOLDERS;
        folderView.onFolderShown();
    }

    public void closeFolderView() {
        // refresh also calls this, so each new bind starts in WORKSPACE mode with the folder
        // screen gone.
        folderView.setVisibility(View.GONE);
        mode = LauncherMode.WORKSPACE;
    }

    public void hideFolders(boolean animate) {
        closeFolderView();
    }

    /**
     * Puts a folder the model made on the home screen.
     */
    public void addFolder(FolderInfo info) {
        addToContainer(FolderIcon.fromXml(this, getCellLayout(info.container, info.screenId), info), info);
        // The folder is registered by its type after its icon is placed, replacing any folder
        // already held for that type.
        foldersByType.put(info.mFolderType, info);
    }

    /**
     * Puts one of the launcher's own widgets on the first free cells of the pages, from the page
     * shown on, saves it there and marks it added; a full home screen gets a new page for it.
     */
    public void addAntWidget(AntWidgetInfo info) {
        int[] cell = new int[2];
        // A negative spanX asks for the full page width; for example, a 4-column grid gives a span
        // of 4.
        if (info.spanX < 0) {
            info.spanX = (int) LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().numColumns;
        }
        long screenId = findSpaceOnPages(info, cell);
        LauncherModel.addItemToDatabase(this, info, -100L, screenId, cell[0], cell[1], false);
        // The widget's class is marked enabled in the widget table and on the info before it is
        // bound.
        new AntWidgetDao().setWidgetEnabled(this, info.className, 1);
        info.enabled = 1;
        // The one-item list goes through bindItems with the range 0 to 1, the same view creation
        // the loader uses.
        bindItems(new ArrayList<ItemInfo>(Collections.singletonList(info)), 0, 1, false);
        workspace.snapToPage(workspace.getPageIndexForScreenId(screenId));
    }

    /**
     * Tells what a boost freed: its megabytes and their share of the memory.
     */
    public void showBoostResult(BoostView view, int freedMb, int percent) {
        TextView tip = (TextView) LayoutInflater.from(this).inflate(R.layout.boost_toast_tip, null);
        // A freedMb of 0 or less shows the fast message and ignores percent. Otherwise, for
        // example, 120 and 15 fill the message's two arguments.
        tip.setText(freedMb > 0 ? getString(R.string.boost_toast_message, freedMb, percent)
                : getString(R.string.boost_toast_fast_message));
        Toast toast = new Toast(this);
        toast.setView(tip);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The screen and, in cell, the first free cells of the item's size on the pages, from the
     * page shown on; a full home screen gets a new page.
     */
    private long findSpaceOnPages(ItemInfo info, int[] cell) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            // Pages are tried in a ring from the current one; with 4 pages and currentPage 2, the
            // order is 2, 3, 0, 1.
            int page = (Workspace.currentPage + i) % workspace.getChildCount();
            // findVacantCell writes the found column and row into cell.
            if (((CellLayout) workspace.getChildAt(page)).findVacantCell(cell, info.spanX, info.spanY)) {
                return workspace.getScreenIdAt(page);
            }
        }
        // When no page has room, a new screen id is taken from the provider, appended to the saved
        // screen order and added as a page. The item then goes in its top-left cell.
        long screenId = LauncherApp.getLauncherProvider().nextScreenId();
        LauncherModel.workspaceScreenIds.add(screenId);
        LauncherModel.saveScreenOrder(this, LauncherModel.workspaceScreenIds);
        workspace.addScreen(screenId);
        cell[0] = 0;
        cell[1] = 0;
        return screenId;
    }

    public void removeFolder(FolderInfo info) {
        foldersByType.remove(info.mFolderType);
    }

    View createShortcut(int layoutResId, ViewGroup parent, ShortcutInfo info) {
        // The view is inflated without attaching, bound to its shortcut and icon, and given this
        // activity as its click listener, so taps reach handleItemClick.
        IconView view = (IconView) LayoutInflater.from(this).inflate(layoutResId, parent, false);
        view.bindShortcut(info, iconCache);
        view.setOnClickListener(this);
        return view;
    }

    private View createItemView(ItemInfo item) {
        // The parent only supplies layout params for inflation; addToContainer places the view
        // later.
        ViewGroup parent = getCellLayout(item.container, item.screenId);
        switch (item.itemType) {
            // Item types 0 and 1 become icons, 2 becomes a folder and 5 one of the launcher's own
            // widgets. Other types get no view and are skipped by the callers.
            case 0:
            case 1:
                return createShortcut(R.layout.icon_view, parent, (ShortcutInfo) item);
            case 2:
                // A folder is registered in foldersByType as its icon is made, so later items can
                // find it by type.
                foldersByType.put(((FolderInfo) item).mFolderType, (FolderInfo) item);
                return FolderIcon.fromXml(this, parent, (FolderInfo) item);
            case 5:
                View view = WidgetViewFactory.create(this, (AntWidgetInfo) item);
                // A widget that handles its own taps keeps its listener.
                if (view != null && !view.hasOnClickListeners()) {
                    view.setOnClickListener(this);
                }
                return view;
            default:
                return null;
        }
    }

    /**
     * Places an item's view on its page or in the dock; in the dock its column is its order.
     */
    private void addToContainer(View view, ItemInfo item) {
        // Every placed view starts a drag through the workspace's long-click listener.
        view.setOnLongClickListener(workspace);
        if (item.container == -101L) {
            // In the dock the row is always 0 and the size 1x1; for example, cellX 3 puts the icon
            // in the fourth column.
            CellLayout.CellLayoutParams lp = new CellLayout.CellLayoutParams(item.cellX, 0, 1, 1);
            hotseat.getLayout().addViewToCell(view, -1, (int) item.id, lp, true);
        } else if (item.container == -100L) {
            // The item id, cast to int, becomes the view id. Items of any other container are not
            // placed here.
            view.setId((int) item.id);
            workspace.addInScreen(view, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
        }
    }

    // LauncherModel.Callbacks

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * The model has bound the home screen; it passes true after a new or upgraded database, whose
     * apps it has placed by then. Either way the launcher is loaded, so broadcasts may reload it,
     * and the shortcuts other apps asked for meanwhile are added.
     */
    @Override
    public void setLoading(boolean upgradedDatabase) {
        this.loading = false;
        // loading is cleared before the flush, so broadcasts that arrive from here on install
        // directly instead of joining the queue being flushed.
        InstallShortcutReceiver.flushInstallQueue(this);
    }

    @Override
    public int getCurrentPage() {
        // Reads the static Workspace.currentPage, which findSpaceOnPages also starts from.
        return Workspace.currentPage;
    }

    @Override
    public void setCurrentPage(int page) {
        workspace.setCurrentPage(page);
    }

    /**
     * A new bind starts: the pages, the dock and the folders are emptied.
     */
    @Override
    public void refresh() {
        // loading goes back to true, so install requests queue until setLoading runs again. The
        // dock is emptied, the folders are forgotten and the folder screen is closed.
        loading = true;
        hotseat.getLayout().removeAllViews();
        foldersByType.clear();
        closeFolderView();
    }

    @Override
    public void clearPendingBindings() {
        // Binds are applied as they arrive; none wait.
    }

    @Override
    public void onSearchChanged() {
        // The home screen has no search bar to update.
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        workspace.bindScreens(orderedScreenIds);
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items, int start, int end, boolean forceAnimateIcons) {
        // Only items from start to end - 1 are bound; items that createItemView gives no view for
        // are skipped.
        for (int i = start; i < end; i++) {
            ItemInfo item = items.get(i);
            View view = createItemView(item);
            if (view != null) {
                addToContainer(view, item);
            }
        }
    }

    @Override
    public void bindItemsWithFolders(ArrayList<Long> newScreens, ArrayList<ItemInfo> addNotAnimated,
                                     ArrayList<ItemInfo> addAnimated, ArrayList<ShortcutInfo> addedApps, boolean animate) {
        for (Long screenId : newScreens) {
            // Screens made for the new items are added unless a page with that id already exists.
            if (workspace.getScreenWithId(screenId) == null) {
                workspace.addScreen(screenId);
            }
        }
        // Animated and non-animated items are bound alike, in one pass.
        ArrayList<ItemInfo> items = new ArrayList<>(addNotAnimated);
        items.addAll(addAnimated);
        for (ItemInfo item : items) {
            // The item's container is looked up as a folder type in foldersByType. A hit adds the
            // item to that folder's contents, and no view is made.
            FolderInfo folder = foldersByType.get(item.container);
            if (folder != null) {
                // An app filed into a folder of its category joins the folder's contents.
                folder.add(item);
            } else {
                View view = createItemView(item);
                if (view != null) {
                    addToContainer(view, item);
                }
            }
        }
        // The new apps also join the all-apps list, replacing older entries of the same
        // components.
        bindAppsAdded(addedApps);
    }

    @Override
    public void bindFolders(HashMap<Long, FolderInfo> folders) {
        // A folder whose type is already held replaces the old one; folders of other types are
        // kept.
        foldersByType.putAll(folders);
    }

    @Override
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        // A view is made from the provider info the system gives for the id, then placed like any
        // other item.
        AppWidgetHostView hostView = appWidgetHost.createView(this, item.appWidgetId, providerInfo);
        hostView.setTag(item);
        addToContainer(hostView, item);
    }

    @Override
    public void finishBinding() {
        // Package changes are bound as they come; nothing is left to finish.
    }

    @Override
    public void bindAppsAdded(ArrayList<ShortcutInfo> apps) {
        // A reload binds every app again: an app listed already gives way to its new info.
        HashSet<ComponentName> components = new HashSet<>();
        for (ShortcutInfo app : apps) {
            components.add(app.intent.getComponent());
        }
        ArrayList<ShortcutInfo> listed = new ArrayList<>();
        for (ShortcutInfo app : allApps) {
            // Only entries already in the list are gathered, so an app not yet listed removes
            // nothing. For example, reloading apps A and B while only A is listed removes A, then
            // adds both.
            if (components.contains(app.intent.getComponent())) {
                listed.add(app);
            }
        }
        allAppsPage.removeApps(listed);
        allAppsPage.addApps(apps);
    }

    @Override
    public void bindAllApps(ArrayList<Object> widgetsAndShortcuts) {
        // The widget list is shown by the widget picker, which the home screen does not hold.
    }

    /**
     * The model passes the apps whose activities changed: their icons on the pages, the dock and
     * the folder screen are bound again.
     */
    @Override
    public void bindAppsUpdated(ArrayList<ShortcutInfo> apps) {
        HashSet<ComponentName> components = new HashSet<>();
        for (ShortcutInfo app : apps) {
            components.add(app.intent.getComponent());
        }
        // getItemViews returns a new list, so folder items can be appended without touching any
        // layout.
        ArrayList<View> views = getItemViews();
        for (FolderInfo folder : foldersByType.values()) {
            // Folders whose fragment has not been created add no views.
            if (folder.mFragment != null) {
                views.addAll(folder.mFragment.getItemsInReadingOrder());
            }
        }
        for (View view : views) {
            // Only icon views holding a shortcut of a changed component are rebound from the icon
            // cache; widgets and folder icons are left alone.
            if (view instanceof IconView && view.getTag() instanceof ShortcutInfo
                    && components.contains(((ShortcutInfo) view.getTag()).intent.getComponent())) {
                ((IconView) view).bindShortcut((ShortcutInfo) view.getTag(), iconCache);
                view.invalidate();
            }
        }
    }

    /**
     * The model passes the apps that went away: their icons leave the pages, the dock and the
     * folders; with permanent, every item of the packages goes.
     */
    @Override
    public void bindAppsRemoved(ArrayList<String> packageNames, ArrayList<ShortcutInfo> apps, boolean permanent) {
        HashSet<ComponentName> components = new HashSet<>();
        for (ShortcutInfo app : apps) {
            components.add(app.intent.getComponent());
        }
        for (View view : getItemViews()) {
            // Icons on the pages and in the dock sit in a ShortcutAndWidgetContainer inside a
            // CellLayout, so the grandparent is the layout to remove from.
            if (isGone(view.getTag(), components, packageNames, permanent)) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
            }
        }
        // The folders and their contents are walked over copies, since folder.remove, removeFolder
        // and deleteFolder change the collections being walked.
        for (FolderInfo folder : new ArrayList<>(foldersByType.values())) {
            for (ItemInfo item : new ArrayList<>(folder.contents)) {
                if (isGone(item, components, packageNames, permanent)) {
                    folder.remove(item);
                }
            }
            // A folder that was already empty before this call is removed too.
            if (folder.contents.isEmpty()) {
                // An emptied folder goes from the home screen and the database.
                getCellLayout(folder.container, folder.screenId).removeView(folder.mFolderIcon);
                removeFolder(folder);
                LauncherModel.deleteFolder(this, folder);
            }
        }
        // The all-apps page drops only the given apps, not other apps of packageNames.
        allAppsPage.removeApps(apps);
    }

    private static boolean isGone(Object tag, HashSet<ComponentName> components, ArrayList<String> packageNames,
                                  boolean permanent) {
        // Only shortcuts with a component can match, so folders, widgets and intents without a
        // component are never removed here.
        if (!(tag instanceof ShortcutInfo) || ((ShortcutInfo) tag).intent.getComponent() == null) {
            return false;
        }
        ComponentName component = ((ShortcutInfo) tag).intent.getComponent();
        // A component in the removed list always matches. With permanent, any component of a
        // listed package matches too, such as another activity of the same app.
        return components.contains(component) || permanent && packageNames.contains(component.getPackageName());
    }

    /**
     * The item views of every page and of the dock.
     */
    private ArrayList<View> getItemViews() {
        ArrayList<CellLayout> layouts = new ArrayList<>();
        // The dock's items come first, then each page's items in page order.
        layouts.add(hotseat.getLayout());
        for (int i = 0; i < workspace.getChildCount(); i++) {
            layouts.add((CellLayout) workspace.getChildAt(i));
        }
        ArrayList<View> views = new ArrayList<>();
        for (CellLayout layout : layouts) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                views.add(container.getChildAt(i));
            }
        }
        return views;
    }

    /**
     * The dock has no cell reserved for another button, so no saved dock item is dropped.
     */
    @Override
    public boolean isPageLoaded(int page) {
        return false;
    }

    public static void addDumpLog(String tag, String log, boolean debugLog) {
        // Logs at debug level only when debugLog is true; otherwise the message is dropped.
        if (debugLog) {
            Log.d(tag, log);
        }
    }

    /**
     * The fewest cells the widget can be resized to.
     */
    public static int[] getMinSpanForWidget(Context context, AppWidgetProviderInfo info) {
        // Uses the provider's minimum resize size instead of its minimum size.
        return getSpanForWidget(context, info.minResizeWidth, info.minResizeHeight);
    }

    /**
     * The fewest cells that hold the size in pixels, at most the whole page.
     */
    static int[] getSpanForWidget(Context context, int width, int height) {
        DeviceProfile grid = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A cell's width is the screen width divided by the columns, and its height is the screen
        // height divided by the rows plus one.
        int cellWidth = metrics.widthPixels / (int) grid.numColumns;
        int cellHeight = metrics.heightPixels / ((int) grid.numRows + 1);
        // Sizes round up to whole cells and stay between 1 and the grid. On a 1080x1920 screen
        // with 4 columns and 5 rows, cells are 270x320, so 300x100 pixels gives 2x1 and 0x0 still
        // gives 1x1.
        return new int[]{Math.min((int) grid.numColumns, Math.max(1, (width + cellWidth - 1) / cellWidth)),
                Math.min((int) grid.numRows, Math.max(1, (height + cellHeight - 1) / cellHeight))};
    }
}
