/*
 * Keeps the digital clock current: each broadcast makes the view recompute its time. A time zone
 * change first moves its date and time formatters to the device's new default zone.
 */
package com.ant.launcher.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

class DigitClockViewReceiver extends BroadcastReceiver {

    final DigitClockView view;

    DigitClockViewReceiver(DigitClockView digitClockView) {
        super();
        this.view = digitClockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            TimeZone tZone = Calendar.getInstance().getTimeZone();

            // Either formatter may be null, so each is checked before its zone is set.
            if (view.dateFormat != null) view.dateFormat.setTimeZone(tZone);
            if (view.timeFormat != null) view.timeFormat.setTimeZone(tZone);
        }

        view.updateTime();
    }
}
