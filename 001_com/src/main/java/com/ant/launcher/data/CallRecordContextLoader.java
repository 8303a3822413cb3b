/*
 * Runs as a Callable that reads the stored call records back from the launcher's contacts table
 * through the content resolver, newest lastDate first. Each row is copied into a
 * CallLogDao.CallRecord.
 */
package com.ant.launcher.data;

import android.content.Context;
import android.database.Cursor;

import com.ant.launcher.LauncherSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the records saved in launcher.db's contacts table, newest call first.
 */
class CallRecordContextLoader implements Callable<List<CallLogDao.CallRecord>> {

    final CallLogDao dao;

    final Context context;

    CallRecordContextLoader(CallLogDao dao, Context context) {
        this.dao = dao;
        this.context = context;
    }

    @Override
    public List<CallLogDao.CallRecord> call() {
        List<CallLogDao.CallRecord> records = new ArrayList<>();
        // The column indexes read below follow this projection order, from 0 for name to 5 for
        // contactUri; changing one means changing the other.
        Cursor cursor = context.getContentResolver().query(LauncherSettings.Contacts.CONTACTS_NO_NOTIFY_URI,
                new String[]{"name", "number", "lastDate", "type", "contactId", "contactUri"}, null, null,
                "lastDate desc");
        try {
            while (cursor.moveToNext()) {
                CallLogDao.CallRecord record = new CallLogDao.CallRecord();
                record.name = cursor.getString(0);
                record.number = cursor.getString(1);
                record.lastDate = cursor.getLong(2);
                record.type = cursor.getInt(3);
                record.contactId = cursor.getLong(4);
                record.contactUri = cursor.getString(5);
                records.add(record);
            }
        } finally {
            // The cursor is closed in finally even if reading a row throws.
            cursor.close();
        }
        return records;
    }
}
