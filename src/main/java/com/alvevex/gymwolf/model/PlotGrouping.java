/*
 * Enumerates plot grouping levels; toString yields each constant's lowercase wire value, e.g. WEEK
 * gives week.
 */
package com.alvevex.gymwolf.model;

public enum PlotGrouping {

    SINGLE_WORKOUT("single"), WEEK("week"), MONTH("month");

    private String mValue;

    private PlotGrouping(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
