/*
 * A full-screen menu overlay for the launcher. attachLauncher has to run first: it stores the
 * launcher, installs a blurred wallpaper background and makes the menu visible. After that, each
 * handled click starts the chosen screen and hides the menu, which drops the background. The menu
 * also checks whether this app is the default home app. If it is not, it shows an entry that leads
 * the user to the system setting for default home, trying a settings-app screen first, then the
 * home settings page, then a forced home chooser.
 */
package com.ant.launcher.view.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ant.base.inject.InjectId;
import com.ant.base.inject.OnClickIds;
import com.ant.base.inject.Injector;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.manager.UpdateChecker;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.util.WallpaperBlur;
import com.ant.launcher.view.workspace.MockedActivity;

import java.util.List;

public class MainMenu extends RelativeLayout implements View.OnClickListener {

    /**
     * Filled by Injector.injectViews in onFinishInflate, and null until then.
     */
    @InjectId(id = R.id.default_launcher)
    private View defaultLauncherView;

    private Launcher launcher = null;
    /**
     * Created once in the constructor and reused for the add-widget dialog; each update check
     * creates its own instance instead.
     */
    private UpdateChecker widgetHelper;

    public MainMenu(Context context) {
        this(context, null);
    }

    public MainMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        widgetHelper = new UpdateChecker(context, this);
    }

    @Override
    protected void onFinishInflate() {
        Injector.injectViews(this, this);
        Injector.injectClicks(this, this);
        // Clicks on the menu's own area, outside its child buttons, go to
        // MenuOutsideClickListener.
        setOnClickListener(new MenuOutsideClickListener(this));
    }

    /**
     * Resolves the HOME intent to find the package of the current default home app, and returns
     * null when none is set.
     */
    public static String getDefaultLauncherPackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        // A resolution without activityInfo counts as having no default.
        if (res.activityInfo == null) {
            return null;
        }
        final String packageName = res.activityInfo.packageName;
        // "android" means the system chooser resolves, so no default is set
        if (packageName.equals("android")) {
            return null;
        } else {
            return packageName;
        }
    }

    public boolean isMenuVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void attachLauncher(Launcher launcher) {
        this.launcher = launcher;
        Bitmap bitmap = WallpaperBlur.createBlurredWallpaper(launcher);
        Drawable drawable = this.getBackground();
        // Recycles the previous blurred bitmap before replacing it, so reopening the menu does not
        // keep old blurred bitmaps in memory.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap old = ((BitmapDrawable) drawable).getBitmap();
            if (old != null && !old.isRecycled()) {
                old.recycle();
            }
        }
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        String pn = getDefaultLauncherPackage(getContext());
        // The set-default entry is hidden only when this app's own package is already the default;
        // INVISIBLE keeps its space in the layout.
        if (pn != null && pn.equals("com.ant.launcher")) {
            defaultLauncherView.setVisibility(View.INVISIBLE);
        } else {
            defaultLauncherView.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
        Analytics.onEvent("V");
    }

    public void hide() {
        // Dropping the drawable releases the blurred bitmap while the menu is hidden, and
        // attachLauncher builds a new one on the next open.
        setBackgroundDrawable(null);
        setVisibility(View.GONE);
    }

    @OnClickIds(ids = {R.id.setting_wallpaper, R.id.setting_widgets,
            R.id.setting_ant_setting, R.id.setting_system, R.id.setting_feedback,
            R.id.setting_update, R.id.set_default_launcher})
    @Override
    public void onClick(View v) {
        // Every case except feedback uses launcher, so these clicks depend on attachLauncher
        // having set it.
        switch (v.getId()) {
            case R.id.setting_wallpaper:
                Intent intent = new Intent(launcher, UIMainActivity.class);
                launcher.startActivity(intent);
                Analytics.onEvent("Vn");
                break;
            case R.id.set_default_launcher:
                setAsDefaultLauncher();
                Analytics.onEvent("Vi");
                break;
            case R.id.setting_update:
                Analytics.onEvent("Vf");
                // Each update check uses a fresh UpdateChecker bound to the launcher.
                new UpdateChecker(launcher, this).checkUpdate();
                break;
            case R.id.setting_feedback:
                Intent intentFeedback = new Intent();
                intentFeedback.setClass(getContext(), AntConversationActivity.class);
                // Feedback starts from this view's context rather than from the launcher.
                getContext().startActivity(intentFeedback);
                break;
            case R.id.setting_widgets:
                widgetHelper.showAddWidgetDialog();
                Analytics.onEvent("Vb");
                break;
            case R.id.setting_ant_setting:
                new AntSettingFragment().show(launcher.getFragmentManager(), "antSetting");
                Analytics.onEvent("Vm");
                break;
            case R.id.setting_system:
                Intent settingsIntent = new Intent("android.settings.SETTINGS");
                launcher.startActivity(settingsIntent);

                Analytics.onEvent("Vh");
                break;
        }
        // Runs after every click, including ids outside the listed cases, so the menu always
        // closes.
        hide();
    }

    private void setAsDefaultLauncher() {
        // The action is empty because the explicit component alone targets the settings screen;
        // queryIntentActivities then confirms that this screen exists on the device.
        Intent intent = new Intent("");
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$PreferredSettingsActivity"));
        PackageManager packageManager = this.launcher.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Describes the MAIN plus HOME filter that this app asks to be preferred for, and
            // homeIntent is rebuilt from the filter's first action and category.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MAIN);
            intentFilter.addCategory(Intent.CATEGORY_HOME);

            Intent homeIntent = new Intent(intentFilter.getAction(0));

            // Only HOME was added above, so this check always passes and HOME is added.
            if (intentFilter.countCategories() > 0) {
                String categories = intentFilter.getCategory(0);
                if (!TextUtils.isEmpty(categories)) {
                    homeIntent.addCategory(intentFilter.getCategory(0));
                }
            }

            // These extras give the settings screen the filter, label, package and Launcher class
            // to record as preferred, with is_user_confirmed set to true.
            intent.putExtra("preferred_app_intent", homeIntent);
            intent.putExtra("preferred_app_intent_filter", intentFilter);
            intent.putExtra("preferred_app_label", this.getResources().getString(R.string.app_name));
            intent.putExtra("preferred_app_package_name", "com.ant.launcher");
            intent.putExtra("preferred_app_class_name", Launcher.class.getName());
            intent.putExtra("is_user_confirmed", true);
            this.launcher.startActivity(intent);
        } else {
            // ACTION_HOME_SETTINGS exists from API 21. If no activity handles it, startActivity
            // throws and the home chooser is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Intent homeSettings = new Intent(Settings.ACTION_HOME_SETTINGS);
                    this.launcher.startActivity(homeSettings);
                } catch (Exception e) {
                    showHomeChooser();
                }
            } else {
                showHomeChooser();
            }
        }
    }

    // Temporarily enables a second home activity so the system shows its home chooser
    private void showHomeChooser() {
        PackageManager packageManager = this.launcher.getPackageManager();
        ComponentName componentName = new ComponentName(this.launcher, MockedActivity.class);
        // DONT_KILL_APP keeps this process running while the component's state changes.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        this.launcher.startActivity(intent);
        // Returns the component to its manifest default as soon as startActivity returns.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }
}
