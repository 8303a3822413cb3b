/*
 * Boolean setting row with a Switch on the right. Tapping anywhere on the row toggles the switch,
 * and the change goes through setPreferenceValue; if that returns false, the switch is set back to
 * the stored value.
 */
package com.ant.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ant.launcher.R;
import com.ant.launcher.Setting;

/**
 * 开关
 * 
 */
public class SwitchPreference extends Preference implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private Switch switchView;

	public SwitchPreference(Context context) {
		super(context);
	}

	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewStub right = (ViewStub) findViewById(R.id.right);
		right.setLayoutResource(R.layout.view_switch);
		switchView = (Switch) right.inflate();
		switchView.setTextOn("a");
		switchView.setTextOff("b");
		switchView.setSwitchTextAppearance(getContext(), R.style.switch_text);
		setOnClickListener(this);
		// The starting state is the boolean saved under key, or false if there is none. The
		// listener is attached only after setChecked, so loading neither saves nor notifies.
		boolean checked = Setting.getSharePreferences(getContext()).getBoolean(key, false);
		
		switchView.setChecked(checked);
		switchView.setOnCheckedChangeListener(this);
		setBackgroundResource(R.drawable.selector_preference_background);
	}

	@Override
	public void onClick(View v) {
		switchView.toggle();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!setPreferenceValue(key, isChecked)){
			restoreChecked();
		}
		
	}
	public boolean isChecked(){
		return switchView.isChecked();
	}
	/**
	 * Detaches the listener while setting the state, so a change made in code neither saves itself
	 * nor re-enters onCheckedChanged and calls the preference listener again.
	 */
	public void setCheck(boolean checked){
		switchView.setOnCheckedChangeListener(null);
		switchView.setChecked(checked);
		switchView.setOnCheckedChangeListener(this);
	}
    public void restoreChecked(){
        boolean checked = Setting.getSharePreferences(getContext()).getBoolean(key, false);
        setCheck(checked);
    }
}
