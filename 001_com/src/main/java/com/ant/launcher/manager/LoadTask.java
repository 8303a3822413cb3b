/*
 * Timer job that runs a full contacts load on the timer's thread when the scheduled time comes.
 */
package com.ant.launcher.manager;

import java.util.TimerTask;

class LoadTask extends TimerTask {

    final ContactsManager manager;

    LoadTask(ContactsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.loadContacts();
    }
}
