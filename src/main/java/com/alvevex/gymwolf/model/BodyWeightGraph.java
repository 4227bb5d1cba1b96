/*
 * Gson target for the body weight graph, holding x values as strings and y values as doubles.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BodyWeightGraph {
    @SerializedName("x")
    private ArrayList<String> x;
    @SerializedName("y")
    private ArrayList<Double> y;
}
