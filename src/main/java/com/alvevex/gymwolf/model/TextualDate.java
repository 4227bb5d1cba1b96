/*
 * Pairs a timestamp with the format used to parse and print it; parsing drops sub-second detail,
 * and equality and hashing cover both parts.
 */
package com.alvevex.gymwolf.model;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * Represents a Timestamp as a String with a fixed and specific DateFormat.
 */
public class TextualDate {

    private final Timestamp mTimestamp;
    private final DateFormat mFormat;

    public TextualDate(String date, DateFormat format) throws ParseException {
        // Throws ParseException when the text does not match the format.
        this(new Timestamp(format.parse(date)), format);
    }

    public TextualDate(Timestamp t, DateFormat format) {
        this.mTimestamp = t;
        this.mFormat = format;
    }

    public Timestamp getTimestamp() {
        return mTimestamp;
    }

    public DateFormat getFormat() {
        return mFormat;
    }

    @Override
    public String toString() {
        // Output has at most second precision, since the timestamp keeps whole seconds.
        return mFormat.format(mTimestamp.getDate());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextualDate that = (TextualDate) o;

        if (!mTimestamp.equals(that.mTimestamp)) return false;
        return mFormat.equals(that.mFormat);
    }

    @Override
    public int hashCode() {
        int result = mTimestamp.hashCode();
        // Combines both hashes because equals compares both, so equal objects always hash alike.
        result = 31 * result + mFormat.hashCode();
        return result;
    }
}
