/*
 * Keeps one process-wide list of call records for ContactsView widgets. registerView either hands
 * a view the cached list or starts a load, using a saved next-load time to choose between a full
 * load and a context load. Each non-empty result is cached and pushed to all views. A time one
 * week ahead is then saved and a timer load is scheduled for it. The constructor registers two
 * content observers, which update cached records when the call log or the contacts change.
 */
package com.ant.launcher.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.ant.launcher.data.CallLogDao;
import com.ant.launcher.view.widget.ContactsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ContactsManager {

    private static ContactsManager instance;

    private Timer timer;

    Context context;

    CallLogDao data;

    /**
     * The list is held weakly, so the garbage collector may drop it. getCachedContacts then
     * returns null, and the next registerView loads again.
     */
    private WeakReference cachedContacts;

    /**
     * Each view gets new data from cacheContacts, a redraw from refreshViews and showEmpty after
     * an empty or failed load. Views are held strongly and are never removed.
     */
    private List<ContactsView> views;

    private ContactsManager(Context context) {
        this.context = context;
        data = new CallLogDao();
        Handler handler = new Handler();
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, new CallLogObserver(this, handler));
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, new ContactsObserver(this, handler));
    }

    public static ContactsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsManager(context);
        }
        return instance;
    }

    final List<CallLogDao.CallRecord> getCachedContacts() {
        return cachedContacts != null ? (List<CallLogDao.CallRecord>) cachedContacts.get() : null;
    }

    /**
     * The delay is the target time minus now. Only the first call creates the timer, so later
     * calls schedule nothing; for example, a target of now plus 60,000 ms runs LoadTask in one
     * minute.
     */
    public void scheduleLoad(long desiredTimeMills) {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new LoadTask(this), desiredTimeMills - System.currentTimeMillis());
        }
    }

    public void onContactsLoaded(List<CallLogDao.CallRecord> records) {
        if (records != null && records.size() > 0) {
            cacheContacts(records);

            // 1周后的时间
            long time = System.currentTimeMillis() + 7 * 24 * 3600 * 1000;
            SharedPreferences sp = context.getSharedPreferences("contacts", Context.MODE_PRIVATE);
            sp.edit().putLong("nextLoadContacts", time).commit();

            scheduleLoad(time);
        } else {
            if (views != null) {
                for (ContactsView view : views) {
                    view.showEmpty();
                }
            }
        }
    }

    public void registerView(Context c, ContactsView view) {
        if (views == null) {
            views = new ArrayList<ContactsView>();
        }
        // A view registered twice is kept only once, but each call still gives it data or starts a
        // load.
        if (!views.contains(view)) {
            views.add(view);
        }
        List<CallLogDao.CallRecord> contacts = this.getCachedContacts();
        if (contacts != null) {
            if (view != null) {
                view.setData(contacts);
                view.refresh();
            }
        } else {
            SharedPreferences sp = c.getSharedPreferences("contacts", Context.MODE_PRIVATE);
            long time = sp.getLong("nextLoadContacts", 0);
            // A saved time of 0 means no load has succeeded yet, so a full load runs. A saved time
            // already passed also runs a full load. Otherwise the context loader runs now and the
            // full load is scheduled for the saved time.
            if (time <= 0) {
                this.loadContacts();
            } else {
                if (System.currentTimeMillis() >= time) {
                    this.loadContacts();
                } else {
                    this.reloadContacts();
                    this.scheduleLoad(time);
                }
            }
        }
    }

    public void loadContacts() {
        // A new CallLogDao builds the loader, and its result reaches onContactsLoaded through
        // ContactsLoadCallback.
        com.async.task.Tasks.create(new CallLogDao().createLoader()).execute(new ContactsLoadCallback(this));
    }

    public void reloadContacts() {
        // Follows the same path as loadContacts, but the loader is built from the held context and
        // its answer goes to ContactsReloadCallback.
        com.async.task.Tasks.create(new CallLogDao().createContextLoader(context)).execute(new ContactsReloadCallback(this));
    }

    public void cacheContacts(List<CallLogDao.CallRecord> records) {
        cachedContacts = new WeakReference(records);
        if (views != null) {
            for (ContactsView view : views) {
                view.setData(records);
                view.refresh();
            }
        }
    }

    public void refreshViews() {
        if (views != null) {
            for (ContactsView view : views) {
                view.notifyDataChanged();
            }
        }
    }
}
