/*
 * Handles a tap on one slot in the widget picker. It reads the widget info from the slot's tag. A
 * widget that is not yet added is added to the launcher and the picker closes. Otherwise the
 * picker stays open and a toast names the widget as already added. Every tap is reported to
 * analytics with the widget's resId.
 */
package com.ant.launcher.manager;

import android.view.View;
import android.widget.Toast;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.BottomDialogFragment;
import com.ant.launcher.domain.AntWidgetInfo;

class WidgetClickListener implements View.OnClickListener {

    final WidgetPickerDialog fragment;

    final BottomDialogFragment dialog;

    WidgetClickListener(WidgetPickerDialog fragment, BottomDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AntWidgetInfo info = (AntWidgetInfo) v.getTag();

        if (info.enabled == 0) {
            Launcher.instance.addAntWidget(info);
            dialog.dismiss();
        } else {
            String txt = "antwidget_" + info.resId;
            // The widget's display name is found through the same antwidget_ resource name that
            // bindWidgetSlot used for the slot label.
            int txtId = fragment.owner.context.getResources().getIdentifier(txt, "string", fragment.owner.context.getPackageName());
            String alreadyTxt = fragment.getString(R.string.widget_already_add, fragment.getString(txtId));
            Toast.makeText(fragment.owner.context, alreadyTxt, Toast.LENGTH_LONG).show();
        }

        Analytics.onEventWithType("Kb", info.resId);
    }
}
