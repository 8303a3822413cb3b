/*
 * Shows a category browsing screen: a tabbed pager of category pages inside a left sliding menu
 * that lists the apps loaded from AppRepository. onCreate reads the category type and an optional
 * title from the launching Intent, builds the pager adapter and styles the window. It then wraps
 * the content in the SlidingMenu, fills the menu list, and wires the tab, back and menu-item
 * listeners. Leaving with back reopens the folder recorded in CategoryState when there is one,
 * then closes the screen.
 */
package com.ant.launcher.market;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.launcher.AppInfo;
import com.ant.launcher.CategoryState;
import com.ant.launcher.EventTracker;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.model.AppRepository;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.slidetab.PagerSlidingTab;

import java.util.List;

public class MarketActivity extends FragmentActivity {

    SlidingMenu slidingMenu;
    private ListView menuList;
    private ViewGroup contentContainer;

    AppListAdapter menuAdapter;
    CategoryPagerAdapter pagerAdapter;
    ViewPager contentPager;

    TextView titleView;

    /**
     * The listener is built with this activity and is attached to the back view in onCreate.
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);
    /**
     * Category read from the "ant_type" extra; it is 1002 when the Intent carries none, and it is
     * handed to the pager adapter.
     */
    private long categoryType;

    /**
     * Sets or clears the translucent-status bit in the window's layout params and reapplies them
     * with setAttributes, which makes the window pick up the change; the flag exists only from API
     * 19, so callers must check the version first.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window w = getWindow();
        WindowManager.LayoutParams winParam = w.getAttributes();
        if (on) {
            winParam.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParam.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        w.setAttributes(winParam);
    }

    private void applyWindowStyle() {
        // make the status bar translucent
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        android.a.f systemBarTintManager = new android.a.f(this);
        systemBarTintManager.a(true);
        systemBarTintManager.b(true);
        systemBarTintManager.a(R.color.green_500);
        systemBarTintManager.b(R.color.green_500);
    }

    /**
     * Loads the list again from AppRepository on every call; onCreate calls it once to fill the
     * menu.
     */
    public List<AppInfo> getApps() {
        return AppRepository.loadApps(this);
    }

    @Override
    public void onBackPressed() {
        // -1 means no folder is recorded, so back just closes the screen; otherwise the folder's
        // app is reopened in the launcher first, and the activity still finishes if the launcher
        // no longer knows that id.
        final int appId = CategoryState.getAppId();
        if (appId == -1) {
            finish();
        } else {
            AppInfo appInfo = Launcher.instance.getAppInfo(appId);
            if (appInfo != null) {
                Launcher.instance.openFolder(true, appInfo);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_content_container);
        contentContainer = (ViewGroup)findViewById(R.id.content_container);

        Intent intent = getIntent();
        categoryType = intent.getLongExtra("ant_type", 1002);
        // The adapter needs the category type, so the extra is read before the pager is set up.
        pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(), categoryType);

        String title = intent.getStringExtra("ant_category_title");
        titleView = (TextView) findViewById(R.id.title);
        // A null or empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        applyWindowStyle();

        slidingMenu = new SlidingMenu(this);
        // The inflated content is handed to SlidingMenu and attached with SLIDING_CONTENT, so the
        // whole content slides aside to reveal the menu on the left.
        slidingMenu.setContentView(contentContainer);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.25f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.market_menu_container);

        // The menu list lives in the menu layout, so it can only be found through slidingMenu
        // after setMenu has inflated that layout.
        menuList = (ListView)slidingMenu.findViewById(R.id.menu_list);
        menuAdapter = new AppListAdapter(this, this);
        menuList.setAdapter(menuAdapter);
        menuAdapter.setApps(getApps());
        menuAdapter.notifyDataSetChanged();

        findViewById(R.id.back).setOnClickListener(backClickListener);
        menuList.setOnItemClickListener(new AppItemClickListener(this));

        contentPager = (ViewPager) findViewById(R.id.content_pager);
        contentPager.setAdapter(pagerAdapter);
        PagerSlidingTab tabLayout = (PagerSlidingTab) findViewById(R.id.tabs);
        tabLayout.setShadowWidthRes(R.dimen.shadow_width_tab);
        tabLayout.setViewPager(contentPager);
        // The page listener is given to the tab strip, which was bound to the pager on the line
        // before.
        tabLayout.setOnPageChangeListener(new PageChangeListener(this));

        EventTracker.onEvent("J");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item closes the screen without the folder reopening that
        // onBackPressed does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
