package com.ant.launcher.manager;

import com.ant.launcher.data.CallLogDao;

import java.util.List;

class ContactsLoadCallback extends com.c.a.h<List<CallLogDao.CallRecord>> {

    final ContactsManager manager;

    ContactsLoadCallback(ContactsManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(List<CallLogDao.CallRecord> result) {
        super.a(result);
        this.manager.onContactsLoaded(result);
    }

    @Override
    public void a(Throwable e) {
        super.a(e);
        this.manager.onContactsLoaded((List) null);
    }
}
