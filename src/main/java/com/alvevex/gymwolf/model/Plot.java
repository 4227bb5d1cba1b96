package com.alvevex.gymwolf.model;

import java.util.ArrayList;

/**
 * A plot's values: y and a second series y2.
 */
public class Plot {
    private ArrayList<Float> y;
    private ArrayList<Float> y2;

    public ArrayList<Float> getY() {
        return y;
    }

    public ArrayList<Float> getY2() {
        return y2;
    }
}
