/*
 * Watches the contacts provider. When it changes, the contact name of every cached call record is
 * looked up again and the record is saved. The registered views are then redrawn once. Unlike
 * CallLogObserver, this also runs for an empty cached list, where it only refreshes the views.
 */
package com.ant.launcher.manager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ant.launcher.data.CallLogDao;

import java.util.Iterator;
import java.util.List;

class ContactsObserver extends ContentObserver {

    final ContactsManager manager;

    ContactsObserver(ContactsManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        List<CallLogDao.CallRecord> dbCache = this.manager.getCachedContacts();
        if (dbCache != null) {
            CallLogDao.CallRecord record;
            for (Iterator it = dbCache.iterator(); it.hasNext(); ) {
                record = (CallLogDao.CallRecord) it.next();

                // The record's stored contactUri string is parsed into the Uri that the name
                // lookup reads.
                this.manager.data.resolveContactName(this.manager.context, Uri.parse(record.contactUri), record);
                record.save(this.manager.context);
            }
            this.manager.refreshViews();
        }
    }
}
