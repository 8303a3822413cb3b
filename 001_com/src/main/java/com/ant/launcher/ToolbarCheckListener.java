/*
 * Sends each toolbar checkbox change to FloatToolbar, then logs an analytics event. The event type
 * belongs to the toggle and the value is 1 or 0 for the new state. This fires only for changes
 * made outside syncCheckStates, which removes the listener while it sets the boxes.
 */
package com.ant.launcher;

import android.widget.CompoundButton;

import com.ant.launcher.common.Analytics;

class ToolbarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FloatToolbar owner;
    
    ToolbarCheckListener(FloatToolbar owner){
        this.owner = owner;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // The airplane and GPS boxes open system settings instead of switching, and close the
            // overlay at once; the box keeps its new checked state until the next sync on show.
            case R.id.button_flight:
                owner.openAirplaneSettings();
                owner.hide(false);
                Analytics.onEventWithType("Ga", isChecked ? "1" : "0");
                break;
            case R.id.button_wifi:
                owner.toggleWifi(isChecked);
                Analytics.onEventWithType("Gb", isChecked ? "1" : "0");
                break;
            case R.id.button_mobilenet:
                owner.toggleMobileData(isChecked);
                Analytics.onEventWithType("Gc", isChecked ? "1" : "0");
                break;

            // Turning the flashlight on keeps the camera open in FloatToolbar until the same box
            // is unchecked.
            case R.id.button_flashlight:
                owner.toggleFlashlight(isChecked);
                Analytics.onEventWithType("Gd", isChecked ? "1" : "0");
                break;

            case R.id.button_bluetooth:
                owner.toggleBluetooth(isChecked);
                Analytics.onEventWithType("Ge", isChecked ? "1" : "0");
                break;
            case R.id.button_gps:
                owner.openLocationSettings();
                owner.hide(false);
                Analytics.onEventWithType("Gf", isChecked ? "1" : "0");
                break;

        }

    }
}
