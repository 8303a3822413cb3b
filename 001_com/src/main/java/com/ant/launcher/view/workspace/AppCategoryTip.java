/*
 * Keeps a shared list of app-to-category mappings and shows it once as a short-lived panel at the
 * top of the launcher window. init loads the list from AppTypeDao, and addApp adds to it.
 * showDelayed or showIfReady queue a MSG_SHOW_TIP message on the main-looper TipHandler, which
 * calls showTip. showTip drops leading entries whose package is gone, binds either the one-app
 * section or the many-app section, adds the view to the WindowManager, queues MSG_HIDE_TIP for
 * 3000 ms later and then clears both the store and the list. init must run before addApp, clearAll
 * or showTip, since they use the context and data store it sets.
 */
package com.ant.launcher.view.workspace;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.domain.AppMapping;
import com.ant.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryTip {

    private static AppCategoryTip instance;

    /**
     * Set by init; TipHandler reads it to reach the WindowManager when it removes the tip.
     */
    Context                       context;

    private AppTypeDao            dataStore;

    /**
     * Pending mappings in arrival order; the entry at index 0 is the app named in the tip. It is
     * never null after init, because a null load is replaced by an empty list.
     */
    private List<AppMapping>      mappings;

    private WindowManager.LayoutParams layoutParams;

    /**
     * showIfReady does nothing while this is false, that is, until init has run.
     */
    private boolean                    initialized = false;

    /**
     * Inflated on the first show and reused after that; a non-null parent means the view is still
     * attached to the window.
     */
    private View                       tipView;

    /**
     * Bound to the main looper, so showTip and the hide step run on the UI thread whichever thread
     * queued them.
     */
    private Handler                    handler     = new TipHandler(this,
                                                           Looper
                                                                   .getMainLooper());

    private AppCategoryTip(){

    }

    /**
     * Creates the shared instance lazily on the first call; init must still be called on it before
     * use.
     */
    public static AppCategoryTip getInstance(){

        if (instance == null) {
            instance = new AppCategoryTip();
        }
        return instance;
    }

    /**
     * Calling this again replaces the context, the data store and the in-memory list with a fresh
     * load.
     */
    public void init(Context context){

        this.context = context;
        dataStore = new AppTypeDao();
        mappings = dataStore.getAppMappings(this.context);
        if (mappings == null) {
            mappings = new ArrayList<AppMapping>();
        }
        initialized = true;
    }

    /**
     * Postpones the readiness check itself, so the launcher state is tested after delay ms;
     * showIfReady then adds a further 500 ms, so a delay of 1000 gives about 1500 ms before
     * showTip.
     */
    public void showDelayed(long delay){

        handler.postDelayed(new ShowTipRunnable(this), delay);
    }

    /**
     * Writes to the store first, then copies the entry into memory with the type as a decimal
     * string, which bindSingleApp turns back into an int with Integer.parseInt. Adding the same
     * package twice leaves two entries in the list.
     */
    public synchronized void addApp(String packageName, long type){

        dataStore.setMappingType(context, packageName, type);
        AppMapping mapping = new AppMapping();
        mapping.appName = packageName;
        mapping.type = String.valueOf(type);
        mappings.add(mapping);
    }

    /**
     * Empties the store and the list together, so a tip that has been shown is not shown again.
     */
    public synchronized void clearAll(){

        dataStore.clearAppMappings(context);
        mappings.clear();
    }

    /**
     * Returns without queuing anything unless init has run, the launcher is in the foreground and
     * not finishing, and at least one mapping is pending.
     */
    public void showIfReady(){

        if (!initialized || !Launcher.instance.isForeground()
                || Launcher.instance.isFinishing()
                || mappings == null
                || mappings.size() <= 0) {
            return;
        }
        Message msg = handler.obtainMessage(TipHandler.MSG_SHOW_TIP);
        msg.setTarget(handler);
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Runs on the main thread through TipHandler, holding the lock of addApp and clearAll. A reused
     * view hides both sections first, so only the one bound below is visible.
     */
    final synchronized void showTip(){

        // Checked again because the list may have been cleared between showIfReady queuing the
        // message and the handler running it.
        if (mappings == null || mappings.size() <= 0) {
            return;
        }
        if (tipView == null) {
            // Inflated with no parent because the WindowManager becomes its parent when it is
            // added.
            tipView = LayoutInflater.from(context).inflate(
                    R.layout.app_category_tip, null);
        } else {
            View viewAppCategory = tipView.findViewById(R.id.app_category);
            viewAppCategory.setVisibility(View.GONE);
            viewAppCategory = tipView.findViewById(R.id.allapp_category);
            viewAppCategory.setVisibility(View.GONE);
        }
        // drop leading entries whose package is no longer installed
        PackageManager packageManager = context.getPackageManager();
        // Stops at the first installed package, so entries after it are not checked here.
        while (mappings.size() > 0) {
            AppMapping mapping = mappings.get(0);
            try {
                packageManager.getApplicationInfo(mapping.appName, 0);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                mappings.remove(0);
                e.printStackTrace();
            }
        }
        // Example: for [a, b] with a uninstalled, the loop leaves [b] and the one-app section is
        // bound for b. If no entry is left, the method returns before any view work.
        if (mappings.size() <= 1) {
            if (mappings.size() == 1) {
                AppMapping mapping = mappings.get(0);
                bindSingleApp(tipView, mapping);
            } else {
                return;
            }
        } else if (mappings.size() > 1) {
            // Two or more entries use the summary section, which names the first app and gives the
            // total count.
            bindMultipleApps(tipView, mappings);
        }
        // Sets the launcher's fullscreen flag before the view is added; TipHandler sets the layout
        // flag again when it hides the tip.
        updateLauncherFlags(true);
        // add tip into WindowManager
        try {
            // A tip still attached from an earlier show is only rebound here, with no second
            // addView and no second hide message, so the first hide timer removes it.
            if (tipView.getParent() == null) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .addView(tipView, getLayoutParams());
                Message msg = handler
                        .obtainMessage(TipHandler.MSG_HIDE_TIP);
                msg.setTarget(handler);
                // The hide message carries the view itself, so TipHandler removes it without
                // reading tipView.
                msg.obj = tipView;
                handler.sendMessageDelayed(msg, 3000);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Reached even when addView throws, so the mappings are used up either way.
        clearAll();
    }

    /**
     * Shows the app's label with a 24dp icon at its start, plus the folder title for its type. If
     * the package lookup fails, the label keeps whatever text it had before. A type string that is
     * not an integer makes parseInt throw NumberFormatException.
     */
    private void bindSingleApp(View container, AppMapping mapping){

        View viewAppCategory = container.findViewById(R.id.app_category);
        viewAppCategory.setVisibility(View.VISIBLE);
        TextView tvAppName = (TextView) viewAppCategory
                .findViewById(R.id.app);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(mapping.appName, 0);
            tvAppName.setText(appInfo
                    .loadLabel(packageManager));
            Drawable iconDraw = appInfo.loadIcon(packageManager);
            int iconbound = DisplayUtil.dipToPx(context, 24.0F);
            // setCompoundDrawables draws with the drawable's own bounds, so without this line the
            // icon would have no size.
            iconDraw.setBounds(0, 0, iconbound, iconbound);
            tvAppName.setCompoundDrawables(iconDraw, null, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tvFolderName = (TextView) viewAppCategory
                .findViewById(R.id.folder_name);
        String title = LauncherModel.getFolderTitle(context, Integer
                .parseInt(mapping.type));
        // Falls back to AppTypeDao's title when LauncherModel gives null or an empty string for
        // this type.
        if (TextUtils.isEmpty(title)) {
            tvFolderName.setText(AppTypeDao.getFolderTitle(context, Integer
                    .parseInt(mapping.type)));
        } else {
            tvFolderName.setText(title);
        }
    }

    /**
     * Names only the first app and the list size. The formatted string is read as HTML, so for
     * three mappings the message carries the first label and the number 3.
     */
    private void bindMultipleApps(View container, List<AppMapping> mappings){

        View viewAppCategory = container.findViewById(R.id.allapp_category);
        viewAppCategory.setVisibility(View.VISIBLE);
        TextView tvAppName = (TextView) viewAppCategory
                .findViewById(R.id.app);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(mappings.get(0).appName, 0);
            CharSequence appName = appInfo
                    .loadLabel(packageManager);
            tvAppName.setText(Html.fromHtml(context
                    .getString(R.string.allapp_category_msg, appName,
                            mappings.size())));
            Drawable iconDraw = appInfo.loadIcon(packageManager);
            int iconbound = DisplayUtil.dipToPx(context, 24.0F);
            iconDraw.setBounds(0, 0, iconbound, iconbound);
            tvAppName.setCompoundDrawables(iconDraw, null, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and cached: full width, content height, placed at the top centre, not focusable
     * so key input stays with the launcher, and animated with popuDownStyle.
     */
    private WindowManager.LayoutParams getLayoutParams(){

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.windowAnimations = R.style.popuDownStyle;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        }
        return layoutParams;
    }

    /**
     * true passes SYSTEM_UI_FLAG_FULLSCREEN to the launcher and false passes
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; Launcher.instance must be non-null.
     */
    public void updateLauncherFlags(boolean showAppCategory){

        Launcher launcher = Launcher.instance;
        if (showAppCategory) {
            launcher.setSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            launcher.setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
