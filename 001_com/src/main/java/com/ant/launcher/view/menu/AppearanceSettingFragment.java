/*
 * Fills the choosers of the appearance dialog in onViewCreated and listens to the icon pack
 * chooser. Choosing the default pack there replaces IconPackManager's info with an empty one. When
 * the dialog is dismissed, Setting.loadColor runs and every view under the Launcher's drag layer
 * is invalidated, so the home screen draws with the new values.
 */
package com.ant.launcher.view.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ant.base.inject.OnClickIds;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.common.SystemDialogFragment;
import com.ant.launcher.preference.ChoosePreference;
import com.ant.launcher.preference.Preference;
import com.ant.launcher.theme.IconPackInfo;
import com.ant.launcher.theme.IconPackManager;

/**
 * Appearance dialog: icon text colour, the new-app mark, the icon grid and the icon pack. The
 * home screen is drawn again when it closes; the grid takes effect on the next start.
 */
public class AppearanceSettingFragment extends SystemDialogFragment implements View.OnClickListener, Preference.PreferenceListener {

    /**
     * Its items are either the default entry alone, or the default at index 0 and the current pack
     * at index 1.
     */
    private ChoosePreference iconPackPreference;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appearance_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ChoosePreference) view.findViewById(R.id.setting_appearance_textcolor)).setItems(
                getResources().getStringArray(R.array.setting_appearance_textcolor_items));
        ((ChoosePreference) view.findViewById(R.id.preference_icongrid)).setItems(
                getResources().getStringArray(R.array.setting_appearance_icongrid_items));
        // The pack in use, or the default icons: choosing the default drops the pack.
        IconPackInfo info = IconPackManager.getInstance(getActivity()).getInfo();
        iconPackPreference = (ChoosePreference) view.findViewById(R.id.preference_iconpackage);
        // A null label means no pack is in use. Then the list has only the default entry, and
        // index 0 is the choice.
        if (info.label != null) {
            iconPackPreference.setItems(new String[]{getString(R.string.setting_iconPackage_default), info.label});
            iconPackPreference.setCheckedIndex(1);
        } else {
            iconPackPreference.setItems(new String[]{getString(R.string.setting_iconPackage_default)});
        }
        iconPackPreference.setOnPreferenceListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, String key, Object value) {
        // value is the chosen item index. Index 0 sets an IconPackInfo with all fields null. Index
        // 1 is the pack already in use, so nothing changes. Returning true accepts the choice.
        if ((Integer) value == 0) {
            IconPackManager.getInstance(getActivity()).setInfo(new IconPackInfo(null, null, null));
        }
        return true;
    }

    /**
     * The annotation names the back button's id for this handler.
     */
    @OnClickIds(ids = {R.id.back})
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Colours are reloaded before the invalidation below, so the redraw uses the new values.
        Setting.loadColor();
        // Launcher.instance is static and can be null. Then nothing is redrawn, though the colours
        // are still loaded.
        if (Launcher.instance != null) {
            invalidateViews(Launcher.instance.getDragLayer());
        }
    }

    /**
     * Walks the tree depth first and invalidates every view, not only the root, so each view
     * redraws its own content.
     */
    private static void invalidateViews(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                invalidateViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
