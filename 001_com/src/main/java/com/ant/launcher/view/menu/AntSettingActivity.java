/*
 * Shows a settings dialog whose layout holds a choice list, an indicator switch and two buttons.
 * Once the view exists, the choice list is filled from a string-array resource and the switch gets
 * a listener. Clicks on the clear and dismiss buttons are routed through onClick.
 */
package com.ant.launcher.view.menu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ant.base.inject.OnClickIds;
import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.SystemDialogFragment;
import com.ant.launcher.preference.ChoosePreference;
import com.ant.launcher.preference.SwitchPreference;

public class AntSettingActivity extends SystemDialogFragment implements OnClickListener {
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends an analytics event each time the fragment is created.
		Analytics.onEvent("W");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views are looked up here rather than in onCreate because the view hierarchy exists
		// only after inflation.
		ChoosePreference cp = (ChoosePreference) view.findViewById(R.id.choosePreference);
		String[] items = getResources().getStringArray(R.array.settingItems);
		cp.setItems(items);

		SwitchPreference indicatorSwitch = (SwitchPreference) view.findViewById(R.id.indicatorSwitch);
		indicatorSwitch.setOnPreferenceListener(new b(this, indicatorSwitch));
	}

	@Override
	@OnClickIds(ids = { R.id.clear, R.id.dismiss })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			// Shows a_2 on the host activity's fragment manager under the tag aboutFragment,
			// without dismissing this dialog.
			new a_2().show(getActivity().getFragmentManager(), "aboutFragment");
			break;
		case R.id.dismiss:
			dismiss();
			break;
		default:

			break;
		}
	}
}
