/*
 * The settings dialog hub. It opens the appearance, effect, gesture and About dialogs, offers a
 * confirmed restart, and logs analytics when a preference changes. The buttons named in the
 * OnClickIds annotation reach onClick. The preference widgets are looked up in onViewCreated and
 * register this fragment as their listener. onPreferenceChange then matches the sender by
 * reference to choose which event to log.
 */
package com.ant.launcher.view.menu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.ant.base.inject.OnClickIds;
import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.SystemDialogFragment;
import com.ant.launcher.preference.ChoosePreference;
import com.ant.launcher.preference.Preference;
import com.ant.launcher.preference.SwitchPreference;

public class AntSettingFragment extends SystemDialogFragment implements View.OnClickListener, Preference.PreferenceListener {

    /**
     * Stored as fields so that onPreferenceChange can identify the sending preference with ==.
     */
    private ChoosePreference allAppsPreference;
    private SwitchPreference iconClearSwitch;
    private SwitchPreference secondIconClearSwitch;
    private SwitchPreference virtualMenuSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ant_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent("Vm");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allAppsPreference = (ChoosePreference) view.findViewById(R.id.choose_allapps);
        // The options come from a string array resource, and the chosen value reaches
        // onPreferenceChange as newValue.
        allAppsPreference.setItems(getResources().getStringArray(R.array.setting_allapps_item));
        allAppsPreference.setOnPreferenceListener(this);
        iconClearSwitch = (SwitchPreference) view.findViewById(R.id.preference_icon_clear);
        iconClearSwitch.setOnPreferenceListener(this);
        secondIconClearSwitch = (SwitchPreference) view.findViewById(R.id.preference_icon_clear);
        secondIconClearSwitch.setOnPreferenceListener(this);
        virtualMenuSwitch = (SwitchPreference) view.findViewById(R.id.preference_virtual_menu);
        virtualMenuSwitch.setOnPreferenceListener(this);
    }

    @OnClickIds(ids = {R.id.setting_appearance, R.id.setting_effect, R.id.setting_gesture,
            R.id.ant_about, R.id.ant_reboot, R.id.back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_appearance:
                // Each sub-dialog is shown with the activity's fragment manager rather than a
                // child manager of this fragment.
                new AppearanceSettingFragment().show(this.getActivity().getFragmentManager(), "AppearanceSettingFragment");
                break;
            case R.id.setting_effect:
                new EffectSettingFragment().show(this.getActivity().getFragmentManager(), "EffectSettingFragment");
                break;
            case R.id.setting_gesture:
                new GestureSettingFragment().show(getActivity().getFragmentManager(), "GestureSettingFragment");
                break;
            case R.id.ant_about:
                new AboutFragment().show(getActivity().getFragmentManager(), "AboutFragment");
                break;
            case R.id.ant_reboot:
                // The OK button restarts through RebootConfirmListener, and Cancel goes to
                // RebootCancelListener.
                AlertDialog alertDialog = new AlertDialog.Builder(this.getActivity()).setTitle(R.string.title_setting_reboot).setMessage(
                        getString(R.string.alert_title_reboot)).setPositiveButton(
                        android.R.string.ok, new RebootConfirmListener(this)).setNegativeButton(
                        android.R.string.cancel, new RebootCancelListener(this)).create();
                // Neither the back key nor a touch outside closes the dialog, so the user has to
                // choose OK or Cancel.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;
            case R.id.back:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, String key, Object newValue) {
        if (preference == allAppsPreference) {
            // The choose preference's value is logged as its string form, while the switches below
            // log true as 1 and false as 0.
            Analytics.onEventWithType("CE", String.valueOf(newValue));
        } else if (preference == iconClearSwitch) {
            Analytics.onEventWithType("Cb", String.valueOf(((Boolean) newValue) ? 1 : 0));
        } else if (preference == secondIconClearSwitch) {
            Analytics.onEventWithType("Cc", String.valueOf(((Boolean) newValue) ? 1 : 0));
        } else if (preference == virtualMenuSwitch) {
            Analytics.onEventWithType("Cf", String.valueOf(((Boolean) newValue) ? 1 : 0));
        }
        // Returns true for every change, so the preference always accepts the new value.
        return true;
    }
}
