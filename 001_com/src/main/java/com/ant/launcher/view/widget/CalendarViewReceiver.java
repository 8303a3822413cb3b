/*
 * Refreshes the calendar view's date on every broadcast it receives, whatever the intent's action.
 */
package com.ant.launcher.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalendarViewReceiver extends BroadcastReceiver {

    final CalendarView view;

    CalendarViewReceiver(CalendarView calendarView) {
        super();
        view = calendarView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.refreshDate();
    }
}
