package com.ant.launcher.preference;

import android.content.Context;
import android.widget.ListView;

/**
 * The choice list that a ChoosePreference shows in its popup.
 */
class ChooseListView extends ListView {

    ChooseListView(ChoosePreference preference, Context context) {
        super(context);
    }
}
