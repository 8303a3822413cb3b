/*
 * Builds a widget view by reflection from the class name saved in the info. The class must be a
 * View with a public (Context, AntWidgetInfo) constructor, as AllAppsIconView and ContactsView
 * have, and the info becomes the view's tag.
 */
package com.ant.launcher.view.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ant.launcher.Launcher;
import com.ant.launcher.domain.AntWidgetInfo;

/**
 * Makes the view of one of the launcher's own widgets from the class name it was saved with.
 */
public class WidgetViewFactory {

    /**
     * Returns null when the class is missing or cannot be made.
     */
    public static View create(Launcher launcher, AntWidgetInfo info) {
        try {
            View view = (View) Class.forName(info.className).getConstructor(Context.class, AntWidgetInfo.class)
                    .newInstance(launcher, info);
            view.setTag(info);
            return view;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("WidgetViewFactory", "Cannot create widget " + info.className, e);
            return null;
        }
    }
}
