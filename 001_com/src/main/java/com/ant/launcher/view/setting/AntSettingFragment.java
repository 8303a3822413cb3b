/*
 * Shows a preference screen loaded from an XML resource and reacts to item taps and value changes
 * by preference key. Tapping the item keyed "setting_exit" ends the whole process at once. Every
 * other tap is passed on to the standard PreferenceActivity handling.
 */
package com.ant.launcher.view.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class AntSettingFragment extends PreferenceActivity implements
		OnPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131099648);
		getPreferenceScreen().setOnPreferenceChangeListener(this);

	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();

		if (key.equals("setting_grade")) {
		} else if (key.equals("setting_about")) {
		} else if (key.equals("setting_exit")) {
			System.exit(0);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();

		if (key.equals("wallpaper_blur")) {

		} else if (key.equals("unify_style")) {

		}
		// Returning true accepts the new value for every key, so each change is stored.
		return true;
	}

}
