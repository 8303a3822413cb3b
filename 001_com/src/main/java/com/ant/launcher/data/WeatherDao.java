/*
 * Stores and reads daily weather rows through WeatherTable.CONTENT_URI. save swaps the whole table
 * for a new list, and both public reads go through one private query that maps rows to WeatherInfo
 * sorted by date. The date strings are yyyy-MM-dd, so their text order is their calendar order,
 * which the >= selection and the sort rely on.
 */
package com.ant.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ant.launcher.data.db.WeatherTable;
import com.ant.launcher.domain.WeatherInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The days of the weather table, keyed by their date.
 */
public class WeatherDao {
    /**
     * The server's dates: days in China's time (GMT+8).
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    static {
        // An instant at 16:00 UTC already formats as the next day here.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    private static final Uri NO_NOTIFY_URI = WeatherTable.CONTENT_URI.buildUpon()
            .appendQueryParameter("notify", "false").build();

    /**
     * Replaces all stored days (another city's too) with the given ones; observers of the table
     * hear of it once.
     */
    public void save(Context context, List<WeatherInfo> days) {
        ContentResolver resolver = context.getContentResolver();
        // With no selection every row is deleted; an empty list leaves the table empty.
        resolver.delete(NO_NOTIFY_URI, null, null);
        ContentValues[] rows = new ContentValues[days.size()];
        for (int i = 0; i < rows.length; i++) {
            WeatherInfo day = days.get(i);
            rows[i] = new ContentValues();
            day.onAddToDatabase(rows[i]);
            // Each row reads the clock on its own, so rows from one save may differ by a
            // millisecond.
            rows[i].put("updateTime", System.currentTimeMillis());
        }
        resolver.bulkInsert(WeatherTable.CONTENT_URI, rows);
    }

    /**
     * Fills the day of info.date from the table; a day that is not stored gets no temperature and
     * category 100.
     */
    public void query(Context context, WeatherInfo info) {
        List<WeatherInfo> days = query(context, "date = ?", info.date);
        WeatherInfo day = days.isEmpty() ? new WeatherInfo() : days.get(0);
        // Only the four weather values are copied; info keeps its own date and any other fields.
        info.now = day.now;
        info.high = day.high;
        info.low = day.low;
        info.category = day.category;
    }

    /**
     * The stored days from the given date on, in order.
     */
    public List<WeatherInfo> queryFrom(Context context, String date) {
        return query(context, "date >= ?", date);
    }

    private List<WeatherInfo> query(Context context, String selection, String date) {
        List<WeatherInfo> days = new ArrayList<WeatherInfo>();
        // The null projection returns all columns, which are read below by name.
        Cursor cursor = context.getContentResolver().query(WeatherTable.CONTENT_URI, null, selection,
                new String[] { date }, "date");
        try {
            while (cursor.moveToNext()) {
                WeatherInfo day = new WeatherInfo();
                day.date = cursor.getString(cursor.getColumnIndex("date"));
                day.now = cursor.getInt(cursor.getColumnIndex("now"));
                day.high = cursor.getInt(cursor.getColumnIndex("high"));
                day.low = cursor.getInt(cursor.getColumnIndex("low"));
                day.category = cursor.getInt(cursor.getColumnIndex("category"));
                days.add(day);
            }
        } finally {
            cursor.close();
        }
        return days;
    }
}
