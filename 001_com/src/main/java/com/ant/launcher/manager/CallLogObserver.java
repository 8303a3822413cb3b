/*
 * Watches the call log. On any change it refills each cached call record from the call log and
 * asks the manager to redraw its registered views. It does nothing while the weakly held cache is
 * empty or has been cleared.
 */
package com.ant.launcher.manager;

import android.database.ContentObserver;
import android.os.Handler;

import com.ant.launcher.data.CallLogDao;

import java.util.Iterator;
import java.util.List;

class CallLogObserver extends ContentObserver {

    final ContactsManager manager;

    CallLogObserver(ContactsManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        List<CallLogDao.CallRecord> dbCache = this.manager.getCachedContacts();
        if (dbCache != null && dbCache.size() > 0) {
            CallLogDao.CallRecord record;
            // The views are refreshed inside the loop, once for every record, so a cache of n
            // records causes n refreshes.
            for (Iterator it = dbCache.iterator(); it.hasNext(); ) {
                record = (CallLogDao.CallRecord) it.next();
                this.manager.data.fillFromCallLog(this.manager.context, record);
                this.manager.refreshViews();
            }
        }
    }
}
