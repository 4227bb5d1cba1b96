/*
 * Immutable whole-second point in time, convertible to and from Date and Calendar and formattable
 * through TextualDate.
 */
package com.alvevex.gymwolf.model;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** Represents a point in time (with second precision). Counted from January
 * 1, 1970 (UTC, in seconds).
 */
public class Timestamp {
    private final long mSeconds;

    public Timestamp(long seconds) {
        mSeconds = seconds;
    }

    public Timestamp(Date d) {
        // Integer division drops the milliseconds, e.g. 1500 ms becomes 1 s and getMilliseconds
        // then gives 1000; negative times round toward zero.
        mSeconds = d.getTime() / 1000;
    }

    public Timestamp(Calendar cal) {
        mSeconds = cal.getTimeInMillis() / 1000;
    }

    public Timestamp() {
        // Current time, truncated to the second.
        mSeconds = Calendar.getInstance().getTimeInMillis() / 1000;
    }

    public boolean isBefore(Timestamp t) {
        // Strict comparison: equal timestamps are neither before nor after each other.
        return mSeconds < t.getSeconds();
    }

    public boolean isAfter(Timestamp t) {
        return mSeconds > t.getSeconds();
    }

    public long getSeconds() {
        return mSeconds;
    }

    public long getMilliseconds() {
        return mSeconds * 1000;
    }

    public Date getDate() {
        Date d = new Date();
        d.setTime(mSeconds * 1000);
        return d;
    }

    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        // Uses the default time zone and locale from Calendar.getInstance.
        cal.setTime(getDate());
        return cal;
    }

    public TextualDate getTextualDate(DateFormat f) {
        return new TextualDate(this, f);
    }

    /** Returns the seconds of this Timestamp as String. */
    public String getSecondsString() {
        return Long.toString(mSeconds);
    }

    @Override
    public String toString() {
        return Long.toString(mSeconds);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Timestamp timestamp = (Timestamp) o;

        return mSeconds == timestamp.mSeconds;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together, the same way Long.hashCode does.
        return (int) (mSeconds ^ (mSeconds >>> 32));
    }
}
