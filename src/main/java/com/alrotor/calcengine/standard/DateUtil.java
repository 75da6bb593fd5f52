package com.alrotor.calcengine.standard;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Methods for working with dates in the calculation engine
 */
public class DateUtil {

    /**
     * Get the number of days between two GregorianCalendar dates
     *
     * @return the difference in days as a long integer
     */
    static public long dateDiffInDays(GregorianCalendar date1, GregorianCalendar date2) {
        Date d1 = date1.getTime();
        Date d2 = date2.getTime();

        // Each time is taken on the local clock, so a daylight saving change between the dates
        // does not take an hour off the difference.
        long diff = (d1.getTime() + date1.get(Calendar.ZONE_OFFSET) + date1.get(Calendar.DST_OFFSET))
                - (d2.getTime() + date2.get(Calendar.ZONE_OFFSET) + date2.get(Calendar.DST_OFFSET));

        // Whole days, truncated toward zero, so the time of day counts. A date1 before date2 gives
        // a negative result.
        return diff / (24 * 60 * 60 * 1000);
    }

    /**
     * Get the number of whole months between two dates, never negative when the
     * day of date1 falls before the day of date2
     */
    static public int dateDiffInMonths(GregorianCalendar date1, GregorianCalendar date2) {
        int day1 = date1.get(Calendar.DAY_OF_MONTH);
        int day2 = date2.get(Calendar.DAY_OF_MONTH);

        int month1 = date1.get(Calendar.MONTH);
        int month2 = date2.get(Calendar.MONTH);

        int year1 = date1.get(Calendar.YEAR);
        int year2 = date2.get(Calendar.YEAR);

        int monthDiff;

        if (year1 == year2) {
            monthDiff = month1 - month2;
        } else if (month1 < month2) {
            // Months are zero-based. Nov 2020 to Mar 2021 gives 0*12 + (12-10) + 2 = 4.
            monthDiff = (((year1 - year2) - 1) * 12) + (12 - month2) + (month1);
        } else {
            monthDiff = ((year1 - year2) * 12) + (month1 - month2);
        }

        if (day1 < day2) {
            // A part month is dropped. A negative difference becomes 0 here, but only when day1 <
            // day2.
            monthDiff = (monthDiff > 0) ? monthDiff - 1 : 0;
        }

        return monthDiff;

    }

}
