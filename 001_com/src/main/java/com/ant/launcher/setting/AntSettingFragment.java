/*
 * Shows the preference screen inflated from the antsettings XML resource and listens for value
 * changes and clicks on it. Value changes are always accepted, and choosing the exit entry ends
 * the whole process.
 */
package com.ant.launcher.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.ant.launcher.R;

public class AntSettingFragment extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.antsettings);
        getPreferenceScreen().setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        if (key.equals("wallpaper_blur")) {
        } else if (key.equals("unify_style")) {
        }
        // Returning true lets the new value be stored.
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        final String key = preference.getKey();
        if(key.equals("setting_grade"))   {
        } else if(key.equals("setting_about")) {
        } else if (key.equals("setting_exit")) {
            // System.exit ends the process at once, so the super call below is never reached for
            // this key.
            System.exit(0);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
