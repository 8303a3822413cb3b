/*
 * Receives the result of the context loader started by reloadContacts and handles it like a full
 * load. A list goes to onContactsLoaded, which caches it and schedules the next load; an error
 * arrives there as null.
 */
package com.ant.launcher.manager;

import com.ant.launcher.data.CallLogDao;
import com.async.task.LoadCallback;

import java.util.List;

class ContactsReloadCallback extends LoadCallback<List<CallLogDao.CallRecord>> {

    final ContactsManager manager;

    ContactsReloadCallback(ContactsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<CallLogDao.CallRecord> result) {
        super.onSuccess(result);
        this.manager.onContactsLoaded(result);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.manager.onContactsLoaded(null);
    }
}
