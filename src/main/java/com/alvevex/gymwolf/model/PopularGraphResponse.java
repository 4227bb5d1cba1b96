/*
 * Response holding popular exercises, with its own success flag folded into isError.
 */
package com.alvevex.gymwolf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Object used to deserialize/serialize popularity-related server responses.
 */
public class PopularGraphResponse extends MayBeError {

    public ArrayList<PopularExercise> plot;

    private boolean success;

    @Override
    public boolean isError() {
        // True when the inherited flag is set or success is false, which includes a success flag
        // that was never filled.
        return error || !success;
    }

    public List<PopularExercise> getPopularExercises() {
        return plot;
    }
}
