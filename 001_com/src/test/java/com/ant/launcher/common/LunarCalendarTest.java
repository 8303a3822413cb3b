/*
 * Checks that LunarCalendar renders a few fixed Gregorian days as the expected lunar-date text.
 */
package com.ant.launcher.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

/**
 * The lunar dates of a few known days.
 */
public class LunarCalendarTest {

    @Test
    public void knownDaysGiveTheirLunarDates() {
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("八月十五", lunar(2025, 10, 6));
        assertEquals("冬月廿五", lunar(2000, 1, 1));
    }

    private static String lunar(int year, int month, int day) {
        // GregorianCalendar counts months from zero, so the helper takes the usual 1-based month
        // and subtracts one; without it every day would land a month late.
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).getLunarDate();
    }
}
