/*
 * Collects the parameters for a plot request: session, plot type, time span, grouping and,
 * optionally, an exercise id. The session and both dates are kept as Strings. The four-argument
 * constructor does the conversion, and the five-argument one reuses it and then adds the exercise
 * id.
 */
package com.alvevex.gymwolf.model;

public class GetGraphRequest {

    private String mSessionId;
    private String mExerciseId;
    private String mFromDate;
    private String mToDate;
    private PlotType mPlot;
    private PlotGrouping mGrouping;

    public GetGraphRequest() {
    }

    public GetGraphRequest(SessionId sessionId, PlotType plot, String exerciseId, Timespan timespan, PlotGrouping grouping) {
        this(sessionId, plot, timespan, grouping);
        mExerciseId = exerciseId;
    }

    /**
     * sessionId and timespan must be non-null, because toString and the date getters are called on
     * them. Appending "000" to the seconds text turns seconds into milliseconds without
     * arithmetic; for example, "1500" becomes "1500000". The setters store whatever text they are
     * given.
     */
    public GetGraphRequest(SessionId sessionId, PlotType plot, Timespan timespan, PlotGrouping grouping) {
        mPlot = plot;
        mSessionId = sessionId.toString();
        mFromDate = timespan.getFromDate().getSecondsString() + "000";
        mToDate = timespan.getToDate().getSecondsString() + "000";
        mGrouping = grouping;
    }

    public void setSessionId(SessionId sessionId) {
        mSessionId = sessionId.toString();
    }

    public String getSessionIdString() {
        return mSessionId;
    }

    public String getExerciseId() {
        return mExerciseId;
    }

    public void setExerciseId(String exerciseId) {
        mExerciseId = exerciseId;
    }

    public String getFromDate() {
        return mFromDate;
    }

    public void setFromDate(String fromDate) {
        this.mFromDate = fromDate;
    }

    public String getToDate() {
        return mToDate;
    }

    public void setToDate(String toDate) {
        mToDate = toDate;
    }

    public PlotType getPlot() {
        return mPlot;
    }

    public PlotGrouping getGrouping() {
        return mGrouping;
    }

    public void setGrouping(PlotGrouping grouping) {
        mGrouping = grouping;
    }
}
