/*
 * A two-tab screen that switches between a wallpaper list and a theme list. The checked radio
 * button decides which fragment fills the content area, which image the right button shows, and
 * what that button does. The first tab comes from the intent's "index" extra. Both fragments are
 * created once and reused on every switch.
 */
package com.ant.launcher.view.menu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ant.launcher.R;
import com.ant.launcher.view.theme.ThemeFragment;
import com.ant.launcher.view.wallpaper.WallpaperListFragment;

public class UIMainActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ThemeFragment themeFragment;
    private WallpaperListFragment wallpaperFragment;
    RadioGroup titleGroup;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uimain);
        titleGroup = (RadioGroup) findViewById(R.id.group_title);
        titleGroup.setOnCheckedChangeListener(this);
        rightButton = (ImageView) findViewById(R.id.button_right);
        rightButton.setOnClickListener(this);
        themeFragment = new ThemeFragment();
        wallpaperFragment = new WallpaperListFragment();
        titleGroup.getViewTreeObserver().addOnGlobalLayoutListener(new TitleGroupLayoutListener(this));
        // Index 0 opens wallpapers and index 1 opens themes; any other value throws
        // ArrayIndexOutOfBoundsException on the next line.
        int index = getIntent().getIntExtra("index", 0);
        // check() fires onCheckedChanged, which shows the first fragment, so both fragments must
        // already exist at this point.
        titleGroup.check(new int[]{R.id.btn_wallpaper, R.id.btn_theme}[index]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_wallpaper) {
            showFragment(wallpaperFragment);
            rightButton.setImageResource(R.drawable.selector_gallery_button);
        } else if (checkedId == R.id.btn_theme) {
            showFragment(themeFragment);
            rightButton.setImageResource(R.drawable.selector_theme_local);
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whichever fragment is currently shown, so switching back builds the view
        // of the reused instance again.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The button acts on the tab checked at click time, picking from the gallery for
        // wallpapers and opening local themes for themes.
        int id = titleGroup.getCheckedRadioButtonId();
        if (id == R.id.btn_wallpaper) {
            wallpaperFragment.pickImageFromGallery();
        } else if (id == R.id.btn_theme) {
            themeFragment.openLocalThemes();
        }
    }
}
