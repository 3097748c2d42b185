// Stand-in for material-calendarview 1.4.3's CalendarDay (see MaterialCalendarView here): one day, its
// month zero based as in java.util.Calendar.
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

/**
 * Copies a Calendar's date fields; getCalendar rebuilds that day at midnight in the default time
 * zone.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }
}
