/*
 * Converts a Gregorian day into a Chinese lunar month and day. The constructor counts days from
 * the base lunar new year and walks them off year by year, then month by month, using the
 * bit-packed table, and getLunarDate formats the result. The three helpers read one year's table
 * entry as month lengths, leap-month length and year length. month, day and leap are set once in
 * the constructor and only read afterwards.
 */
package com.ant.launcher.common;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunar date of a day, from the usual table of the lunar years 1900-2099.
 */
public class LunarCalendar {
    /**
     * Per lunar year from 1900: bits 4-15 say which of months 1-12 have 30 days (bit 15 is month
     * 1), bits 0-3 the leap month (0 none), bit 16 whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "卅"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int month;
    private int day;
    private boolean leap;

    public LunarCalendar(Calendar calendar) {
        // Both calendars are UTC midnights with every other field cleared, so their difference is
        // a whole number of days and no daylight-saving shift can disturb the division below.
        Calendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, Calendar.JANUARY, 31);
        Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        // Only year, month and day are taken from the argument, so its time of day and time zone
        // do not move the result.
        date.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days since the lunar new year of 1900 (1900-01-31).
        int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);
        int year = 0;
        // Whole lunar years are subtracted while the offset still reaches past them; the bound
        // keeps year a valid index into the table.
        while (year < LUNAR_INFO.length - 1 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leapMonth = LUNAR_INFO[year] & 0xf;
        month = 1;
        // Each regular month is tried, then, if this year's leap month repeats it, the leap month
        // right after it. With leap month 4, once the fourth month's days are used up the next
        // days fall in the leap fourth month, so month stays 4 and leap is set.
        while (true) {
            int days = monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (leapMonth == month && !leap) {
                days = leapDays(year);
                if (offset < days) {
                    leap = true;
                    break;
                }
                offset -= days;
            }
            month++;
        }
        // The remaining offset is zero-based within the month, so offset 0 is the first day. The
        // day after the base gives offset 1, stays in year 0 and month 1, and so gives day 2 and
        // the text 正月初二.
        day = offset + 1;
    }

    private static int monthDays(int year, int month) {
        // The shift picks the month's bit: month 1 tests 0x8000 (bit 15) and month 12 tests 0x10
        // (bit 4). A set bit means 30 days, otherwise 29.
        return (LUNAR_INFO[year] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapDays(int year) {
        // A year without a leap month adds no days, whatever bit 16 holds.
        if ((LUNAR_INFO[year] & 0xf) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year] & 0x10000) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = 0;
        for (int month = 1; month <= 12; month++) {
            sum += monthDays(year, month);
        }
        return sum + leapDays(year);
    }

    /**
     * The month and day in Chinese, such as "正月初一" or "闰四月十五".
     */
    public String getLunarDate() {
        // Days 1-9 read 初 plus a digit, 11-19 十 plus a digit, and 21-29 廿 plus a digit: day 15 is
        // TENS[1] + DIGITS[4], 十五. The tens days are special-cased because the formula would give
        // 十十 for day 10.
        String dayText = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : TENS[day / 10] + DIGITS[(day - 1) % 10];
        // month is 1-based, hence the -1; months 11 and 12 print as 冬 and 腊.
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayText;
    }
}
