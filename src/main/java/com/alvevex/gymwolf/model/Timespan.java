/*
 * Mutable range between two timestamps, with equality and hashing over both ends.
 */
package com.alvevex.gymwolf.model;

public class Timespan {

    public Timestamp mFromDate;
    public Timestamp mToDate;

    public Timespan() {
        // Both ends refer to one timestamp of the current second; Timestamp has no setters, so the
        // shared instance cannot diverge.
        mFromDate = mToDate = new Timestamp();
    }

    public Timespan(Timestamp fromTimestamp, Timestamp toTimestamp) {
        mFromDate = fromTimestamp;
        mToDate = toTimestamp;
    }

    public Timestamp getFromDate() {
        return mFromDate;
    }

    public void setFromDate(Timestamp fromDate) {
        mFromDate = fromDate;
    }

    public Timestamp getToDate() {
        return mToDate;
    }

    public void setToDate(Timestamp toDate) {
        mToDate = toDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Timespan timespan = (Timespan) o;
        if (!mFromDate.equals(timespan.mFromDate)) return false;
        return mToDate.equals(timespan.mToDate);
    }

    @Override
    public int hashCode() {

        // Order matters: from 5 and to 7 give 31*5+7=162, while the swap gives 222.
        return 31 * mFromDate.hashCode() + mToDate.hashCode();
    }
}
