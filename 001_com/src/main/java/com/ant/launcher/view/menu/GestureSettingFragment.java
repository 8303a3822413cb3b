package com.ant.launcher.view.menu;

import android.view.View;

import com.ant.base.inject.OnClickIds;
import com.ant.launcher.R;
import com.ant.launcher.common.SystemDialogFragment;

/**
 * The gesture settings dialog; it has no options of its own yet.
 */
public class GestureSettingFragment extends SystemDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @OnClickIds(ids = {R.id.back})
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
