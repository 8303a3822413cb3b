package com.ant.launcher.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * A tap on a choice saves its index, shows it in the row and closes the popup. A vetoed choice
 * leaves the row as it was.
 */
class ChooseItemClickListener implements AdapterView.OnItemClickListener {

    private final ChoosePreference preference;
    private final PopupWindow popupWindow;

    ChooseItemClickListener(ChoosePreference preference, PopupWindow popupWindow) {
        this.preference = preference;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (preference.setPreferenceValue(preference.getKey(), position)) {
            preference.setCheckedIndex(position);
        }
        popupWindow.dismiss();
    }
}
