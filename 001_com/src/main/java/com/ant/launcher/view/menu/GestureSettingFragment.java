/*
 * Fills the swipe-up and swipe-down choosers of the gesture dialog with one shared list of actions
 * and closes on the back button. The choices themselves are not read or written here.
 */
package com.ant.launcher.view.menu;

import android.os.Bundle;
import android.view.View;

import com.ant.base.inject.OnClickIds;
import com.ant.launcher.R;
import com.ant.launcher.common.SystemDialogFragment;
import com.ant.launcher.preference.ChoosePreference;

/**
 * The gesture settings dialog: what a swipe up and a swipe down on the desktop do, kept in
 * Setting.Gesture.
 */
public class GestureSettingFragment extends SystemDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both choosers get the same array, so an index means the same action for up and for down.
        String[] items = getResources().getStringArray(R.array.setting_gesture_items);
        ((ChoosePreference) view.findViewById(R.id.setting_gesture_up)).setItems(items);
        ((ChoosePreference) view.findViewById(R.id.setting_gesture_down)).setItems(items);
    }

    @OnClickIds(ids = {R.id.back})
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
