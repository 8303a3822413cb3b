/*
 * On every broadcast received, passes the contacts view and the view's own context to the view's
 * loader through registerView.
 */
package com.ant.launcher.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactsViewReceiver extends BroadcastReceiver {

    final ContactsView view;

    ContactsViewReceiver(ContactsView contactsView) {
        super();
        this.view = contactsView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.contactsLoader.registerView(view.getContext(), view);
    }
}
