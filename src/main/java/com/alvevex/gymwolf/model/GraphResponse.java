/*
 * Reports failure when the inherited error flag is set or when success is false. Because the
 * boolean defaults to false, a missing success value also counts as failure.
 */
package com.alvevex.gymwolf.model;

public class GraphResponse extends MayBeError {

    private boolean success;
    private Plot plot;

    @Override
    public boolean isError() {
        return error || !success;
    }

    public Plot getPlot() {
        return plot;
    }

}
