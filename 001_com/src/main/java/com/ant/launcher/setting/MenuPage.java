/*
 * A menu layout that, once shown, draws the launcher's current background behind its buttons.
 * showPage stores the launcher and makes the view visible. Each click on one of the injected menu
 * buttons runs its action through that launcher and then hides the page. The view injector wires
 * the children and the OnClick annotation after inflation, and showPage must run before any click
 * because the handlers use the stored launcher.
 */
package com.ant.launcher.setting;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ant.base.inject.OnClick;
import com.ant.base.inject.ViewInjector;
import com.ant.launcher.EventTracker;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.background.BackgroundProvider;
import com.ant.launcher.theme.ThemeChooser;

public class MenuPage extends RelativeLayout
        implements View.OnClickListener
{
    /**
     * Null until showPage runs; the widgets, about, settings and theme cases dereference it.
     */
    private Launcher launcher = null;

    public MenuPage(Context context) {
        this(context, null);
    }

    public MenuPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showPage(Launcher launcher) {
        this.launcher = launcher;
        // Every show rebuilds the background drawable from the launcher's current background
        // bitmap.
        setBackground(new BitmapDrawable(this.getResources(), BackgroundProvider.getBackground(launcher)));
        setVisibility(View.VISIBLE);
        EventTracker.onEvent("V");
    }

    public boolean isPageVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void hidePage() {
        setVisibility(View.GONE);
    }

    /**
     * Ids with no case below, such as wallpaper or exit, only hide the page.
     */
    @Override
    @OnClick(ids = { R.id.wallpaper, R.id.widgets, R.id.about, R.id.setting, R.id.xposed, R.id.website, R.id.theme, R.id.feedback, R.id.exit })
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.widgets:
                EventTracker.onEvent("Vb");
                // The widget id is allocated up front and sent as EXTRA_APPWIDGET_ID, so the
                // picker's result refers to that id.
                int appWidgetId = Launcher.instance.appWidgetHost.allocateAppWidgetId();
                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // request code 9: widget picked from the menu
                launcher.startActivityForResult(pickIntent, 9);
                break;

            case R.id.about:
                EventTracker.onEvent("Vg");
                new AboutDialog().show(launcher.getFragmentManager(), "AboutFragment");
                break;

            case R.id.setting:
                intent = new Intent(Settings.ACTION_SETTINGS);
                launcher.startActivity(intent);
                break;

            case R.id.theme:
                EventTracker.onEvent("Vf");
                new ThemeChooser(launcher).show();
                break;

            case R.id.feedback: {
                intent = new Intent();
                // Started from the view's own context, unlike the other cases, which go through
                // the launcher.
                intent.setClass(getContext(), AntConversationActivity.class);
                getContext().startActivity(intent);
                break;
            }

            default:
                break;
        }
        // Runs for every id, handled or not, so any menu click closes the page.
        hidePage();
    }

    @Override
    protected void onFinishInflate() {
        // Runs once the children exist, which the injector needs to find the annotated ids; a
        // click on the page itself goes to MenuPageClickListener.
        ViewInjector.injectViews(this, this);
        ViewInjector.injectEvents(this, this);
        setOnClickListener(new MenuPageClickListener(this));
    }
}
