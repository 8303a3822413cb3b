/*
 * Supplies the dialog's layout and closes on the back button; nothing here reads or writes a
 * setting.
 */
package com.ant.launcher.view.menu;

import android.view.View;

import com.ant.base.inject.OnClickIds;
import com.ant.launcher.R;
import com.ant.launcher.common.SystemDialogFragment;

/**
 * The effect settings dialog: its cycle-scroll switch keeps its choice in Setting.Effect.
 */
public class EffectSettingFragment extends SystemDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_effect_setting;
    }

    @OnClickIds(ids = {R.id.back})
    @Override
    public void onClick(View v) {
        // Dismiss only; any change is stored by the layout's own views.
        dismiss();
    }
}
