/*
 * Handles the add-widget button in the bottom picker dialog. It closes the dialog, reserves a new
 * widget id from the launcher's widget host and opens the system widget picker for a result.
 */
package com.ant.launcher.manager;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.ant.launcher.Launcher;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.BottomDialogFragment;

class AddWidgetClickListener implements View.OnClickListener {
    final UpdateChecker checker;
    final BottomDialogFragment fragment;

    AddWidgetClickListener(UpdateChecker checker, BottomDialogFragment fragment) {
        this.checker = checker;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        // The id is allocated before the picker opens so that it can travel as the picker's
        // widget-id extra; the launcher activity gets the result under request code 9.
        final int appWidgetId = Launcher.instance.appWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Launcher.instance.startActivityForResult(pickIntent, 9);

        Analytics.onEvent("Ka");
    }
}
