/*
 * Decides whether a Date falls on the current calendar day, judged in a caller-chosen time zone
 * rather than the device default.
 */
package com.alvevex.gymwolf.helpers;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static boolean isToday(final Date date, final TimeZone timeZone) {
        Calendar now = Calendar.getInstance();
        now.setTimeZone(timeZone);

        Calendar current = Calendar.getInstance();
        current.setTimeZone(timeZone);
        current.setTime(date);

        // Day, month and year must all match, because day of month alone would also match the same
        // day in other months.
        return current.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) &&
                        current.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                        current.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }
}
