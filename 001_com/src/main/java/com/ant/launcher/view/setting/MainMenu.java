/*
 * Implements the launcher's main menu panel, whose injected views and click handler are bound once
 * inflation finishes. show() records the launcher, paints a background built from it, shows or
 * hides a hint according to which app resolves the HOME intent, and makes the panel visible. Each
 * click either starts a screen or action through that stored launcher or does nothing. Every click
 * then hides the panel, and most handled ids also log a short event code.
 */
package com.ant.launcher.view.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.ant.base.inject.OnClickInject;
import com.ant.base.inject.ViewInject;
import com.ant.base.inject.ViewInjector;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.common.EventLogger;
import com.ant.launcher.common.graphics.BitmapUtils;
import com.ant.launcher.helper.MenuHelper;
import com.ant.launcher.view.workspace.MockedActivity;

public class MainMenu extends RelativeLayout implements OnClickListener {

	/**
	 * Null until the first show() call.
	 */
	private Launcher launcher = null;
	
	/**
	 * Built in the constructor with this view and used for the theme change; icon management
	 * builds its own helper instead.
	 */
	private MenuHelper gestureHelper;  
	/**
	 * 提示View，当前默认桌面不是本启动器时显示
	 */
	@ViewInject(value = R.id.main_menu_hint)
	private View hintView;

	public MainMenu(Context context) {
		this(context, null);
	}

	public MainMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureHelper = new MenuHelper(context, this);
	}

	@Override
	protected void onFinishInflate() {
		// Runs once the children exist, so the @ViewInject field hintView and the @OnClickInject
		// handler can be bound to them.
		ViewInjector.injectViews(this, this);
		ViewInjector.injectEvents(this, this);
		
		// An empty listener still makes the panel clickable, so taps on its empty area are
		// consumed and not passed to views behind it.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	public boolean isMenuShown() {
		return getVisibility() == View.VISIBLE;
	}

	public void show(Launcher l) {
		// Click handlers use this launcher, so it must be set by show before the first click.
		this.launcher = l;

		// The old background bitmap is recycled before a new one replaces it, so each show frees
		// the previous pixels; null or already recycled bitmaps are skipped.
		Drawable d = getBackground();
		if (d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		setBackground(new BitmapDrawable(getResources(), BitmapUtils.createBackground(l)));

		// 如果默认桌面是本启动器，就隐藏提示
		String homePackageName = getHomePackageName(getContext());
		if (homePackageName != null
				&& homePackageName.equals("com.ant.launcher")) {
			hintView.setVisibility(View.INVISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
		}
		setVisibility(View.VISIBLE);

		EventLogger.log("V");
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	@OnClickInject(value = { 2131558552, R.id.main_menu_change_theme,
			R.id.main_menu_about, R.id.main_menu_settings, 2131558555, 2131558554,
			R.id.main_menu_manage_icons, R.id.contactUs, 2131558560,
			R.id.main_menu_change_default_launcher })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu_change_theme:
			gestureHelper.changeTheme();
			EventLogger.log("Vb");
			break;
		case R.id.main_menu_change_default_launcher:
			// From API 21 the system home-settings screen opens. Below that, MockedActivity is
			// enabled only while the HOME intent is sent and is then set back to its manifest
			// default state.
			if (Build.VERSION.SDK_INT >= 21) {
				Intent settings = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
				launcher.startActivity(settings);
			}else {
				PackageManager pm = launcher.getPackageManager();
				ComponentName cn = new ComponentName(launcher,MockedActivity.class);

				pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				launcher.startActivity(intent);

				pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
			}
			EventLogger.log("Vi");
			break;
		case R.id.main_menu_manage_icons:

			EventLogger.log("Vf");
			// This helper is bound to the launcher, not to the constructor's context.
			new MenuHelper(launcher, this).manageIcons();
			break;
			
			
		case R.id.main_menu_settings: {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            launcher.startActivity(intent);
			EventLogger.log("Vh");
			break;
		}

		case R.id.main_menu_about:
			new AboutFragment().show(launcher.getFragmentManager(),
					"AboutFragment");

			EventLogger.log("Vg");
			break;
		// Unlike the other handled ids, this case logs nothing and starts the activity from the
		// view's own context.
		case R.id.contactUs:
			Intent lIntent = new Intent();
			lIntent.setClass(getContext(), AntConversationActivity.class);
			getContext().startActivity(lIntent);
			break;
		default:
			break;
		}
		// Reached for every id, including ones with no case, so any click closes the menu.
		hide();
	}
	
    /**
     * Resolves the HOME intent and returns the package that would handle it. It returns null when
     * activityInfo is null or the package is "android", as with the system chooser shown when no
     * default home is set. In that chooser case show() makes the hint visible.
     */
    public static String getHomePackageName(Context context)
    {
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.HOME");
      ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
      if (resolveInfo.activityInfo != null)
        if (!resolveInfo.activityInfo.packageName.equals("android"))
          return resolveInfo.activityInfo.packageName;
      return null;
    }
}
