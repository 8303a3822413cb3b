/*
 * Bottom dialog that lists the app's own widgets in rows of three so the user can add them. It
 * reads the widget list through the owner's context and lets the owning UpdateChecker fill each
 * slot. One shared WidgetClickListener handles every tap.
 */
package com.ant.launcher.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ant.launcher.R;
import com.ant.launcher.common.BottomDialogFragment;
import com.ant.launcher.data.AntWidgetDao;
import com.ant.launcher.domain.AntWidgetInfo;

import java.util.List;

public class WidgetPickerDialog extends BottomDialogFragment {

    /**
     * Provides the context and the slot binding. It is null only in a picker rebuilt by the
     * system, until onCreate sets it.
     */
    UpdateChecker owner;

    /**
     * The system re-creates a showing picker through this constructor; onCreate then gives it a
     * checker on the activity (the picker uses only its context) and its button the listener.
     */
    public WidgetPickerDialog() {
    }

    WidgetPickerDialog(UpdateChecker owner, int layoutId) {
        super(layoutId);

        this.owner = owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a rebuilt picker has no owner. It gets a checker on the hosting activity with a
        // null menu, and the add button gets a new listener bound to that checker.
        if (owner == null) {
            owner = new UpdateChecker(getActivity(), null);
            buttonListener = new AddWidgetClickListener(owner, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty list leaves the content area with no rows.
        List<AntWidgetInfo> widgets = new AntWidgetDao().getAntWidgets(owner.context);

        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        ViewGroup line;
        AntWidgetInfo info;
        WidgetClickListener widgetClickListener = new WidgetClickListener(this, this);
        int numOfWidgets = widgets.size();
        // three widget slots per line
        for (int i = 0; i < numOfWidgets; i += 3) {
            // The row is inflated with content as its layout parent but not attached, so addView
            // below attaches it once all three slots are filled.
            line = (ViewGroup) inflater.inflate(R.layout.antwidget_line, content, false);
            if (i < numOfWidgets) {
                info = widgets.get(i);
                owner.bindWidgetSlot(line, R.id.icon1, info, widgetClickListener);
            } else {
                owner.hideWidgetSlot(line, R.id.icon1);
            }

            if (i + 1 < numOfWidgets) {
                info = widgets.get(i + 1);
                owner.bindWidgetSlot(line, R.id.icon2, info, widgetClickListener);
            } else {
                owner.hideWidgetSlot(line, R.id.icon2);
            }

            if (i + 2 < numOfWidgets) {
                info = widgets.get(i + 2);
                owner.bindWidgetSlot(line, R.id.icon3, info, widgetClickListener);
            } else {
                owner.hideWidgetSlot(line, R.id.icon3);
            }
            content.addView(line);
        }
    }
}
