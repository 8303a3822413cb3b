/*
 * Runs as a Callable that walks the system call log newest first and keeps the first row for each
 * distinct record. For each kept record it resolves the contact, points it at the PhoneLookup
 * filter uri for its number, and saves it through CallRecord.save as it goes. The kept records are
 * returned in date order.
 */
package com.ant.launcher.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.PhoneLookup;

import com.ant.launcher.LauncherApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the call log, newest call first, into one record per number with its call count, its
 * contact's name, and saves each record in launcher.db's contacts table.
 */
class CallRecordLoader implements Callable<List<CallLogDao.CallRecord>> {

    final CallLogDao dao;

    CallRecordLoader(CallLogDao dao) {
        this.dao = dao;
    }

    @Override
    public List<CallLogDao.CallRecord> call() {
        Context context = LauncherApp.getInstance();
        List<CallLogDao.CallRecord> records = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI,
                new String[]{Calls.NUMBER, Calls.DATE, Calls.TYPE}, null, null, Calls.DATE + " desc");
        // A null cursor gives an empty list and saves nothing.
        if (cursor == null) {
            return records;
        }
        try {
            while (cursor.moveToNext()) {
                CallLogDao.CallRecord record = new CallLogDao.CallRecord();
                record.number = cursor.getString(0);
                record.lastDate = cursor.getLong(1);
                record.type = cursor.getInt(2);
                // A number met before only adds to that record's count.
                if (record.number != null && !records.contains(record)) {
                    // Uri.encode escapes characters such as + and spaces, so the number stays one
                    // path segment.
                    record.contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(record.number)).toString();
                    // The name is resolved before save, so the saved row includes it.
                    dao.resolveContactName(context, null, record);
                    record.save(context);
                    records.add(record);
                }
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
