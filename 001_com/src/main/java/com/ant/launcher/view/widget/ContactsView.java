/*
 * Shows call records as a grid of name buttons; tapping one opens the contact or the dialer.
 * ContactsManager receives this view when it is constructed and supplies records through setData.
 * After that, refresh or notifyDataChanged rebuilds the grid, and showEmpty clears it. refresh
 * sorts a copy by lastDate and fills rows of COLUMNS items, at most MAX_CONTACTS in all. A
 * receiver for date and time-zone broadcasts is registered while the view is attached and
 * unregistered on detach.
 */
package com.ant.launcher.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.BitmapUtils;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.data.CallLogDao;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.manager.ContactsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contacts widget: the most recently called contacts, two rows of four. A tap opens the
 * contact, or dials a number that is no contact.
 */
public class ContactsView extends FrameLayout implements View.OnClickListener {

    /**
     * Items per row; with MAX_CONTACTS at 8, the grid has at most two rows.
     */
    private static final int COLUMNS = 4;
    private static final int MAX_CONTACTS = 8;

    ContactsManager contactsLoader;

    private final ContactsViewReceiver receiver = new ContactsViewReceiver(this);

    private final LinearLayout content;

    private final TextView empty;

    /**
     * Starts empty rather than null, so a refresh before any setData shows the empty text.
     */
    private List<CallLogDao.CallRecord> records = new ArrayList<>();

    public ContactsView(Context context, AntWidgetInfo info) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.screen_contacts, this);
        content = (LinearLayout) findViewById(R.id.content);
        empty = (TextView) findViewById(R.id.contacts_empty);
        contactsLoader = ContactsManager.getInstance(context.getApplicationContext());
        contactsLoader.registerView(context, this);
    }

    /**
     * The given list is stored by reference, and nothing is redrawn until refresh is called.
     */
    public void setData(List<CallLogDao.CallRecord> records) {
        this.records = records;
    }

    /**
     * Shows the records, newest call first.
     */
    public void refresh() {
        // Sorting a copy leaves the caller's list in its original order.
        List<CallLogDao.CallRecord> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<CallLogDao.CallRecord>() {
            @Override
            public int compare(CallLogDao.CallRecord a, CallLogDao.CallRecord b) {
                // Comparing b before a gives descending order. Long.compare avoids the overflow
                // that subtracting two longs could cause.
                return Long.compare(b.lastDate, a.lastDate);
            }
        });
        content.removeAllViews();
        empty.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        // Stops at whichever is shorter, the list or MAX_CONTACTS. Eleven records show eight, and
        // three records fill one row of three.
        for (int i = 0; i < sorted.size() && i < MAX_CONTACTS; i++) {
            // New rows start at items 0 and 4. Each row has height 0 and weight 1, so a single row
            // fills the area and two rows split it evenly.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            // With attachToRoot false, the inflated view gets layout params from row but is not
            // added yet; row.addView below adds it exactly once.
            TextView item = (TextView) inflater.inflate(R.layout.item_contacts, row, false);
            item.setText(sorted.get(i).name);
            // The record is kept in the tag so onClick can tell which one was tapped.
            item.setTag(sorted.get(i));
            item.setOnClickListener(this);
            row.addView(item);
        }
    }

    public void showEmpty() {
        records = new ArrayList<>();
        refresh();
    }

    public void notifyDataChanged() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        CallLogDao.CallRecord record = (CallLogDao.CallRecord) v.getTag();
        Intent intent;
        // A contactId of 0 or more opens that contact's page by id. A negative one is treated as a
        // bare number and opened in the dialer.
        if (record.contactId >= 0) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(record.contactId)));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", record.number, null));
        }
        BitmapUtils.startActivitySafely((Launcher) getContext(), intent, -1);
    }

    /**
     * While shown, a changed date or time zone shows the records again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The receiver is registered on every attach and undone in onDetachedFromWindow, so it is
        // held only while the view is in a window.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(receiver);
    }
}
