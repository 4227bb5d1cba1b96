package com.alvevex.gymwolf.model;

/**
 * Graph kinds. toString gives each kind's wire value, which can differ from the constant name:
 * MAX_WEIGHT gives "maximum_weight".
 */
public enum PlotType {

    /**
     * Tonnage data.
     */
    TONNAGE("tonnage"),

    /**
     * Reps data.
     */
    REPS("reps"),

    /**
     * Maximum weight data.
     */
    MAX_WEIGHT("maximum_weight"),


    /**
     * Interval training data.
     */
    INTERVAL("interval"),

    /**
     * Body Weight data.
     */
    BODY_WEIGHT("bodyweight"),

    /**
     * BMI data.
     */
    BMI("bmi"),

    /**
     * Workout duration data.
     */
    DURATION("workout_duration"),

    /**
     * Popular exercise data.
     */
    POPULAR("popular"),

    /**
     * Popular cardio data.
     */
    POPULAR_CARDIO("popular_cardio"),

    /**
     * Cardio vs Gym data.
     */
    CARDIO_VS_GYM("cardio_vs_gym");

    private String mValue;

    private PlotType(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // Returns the wire value. Use name() where the constant name is needed.
        return mValue;
    }
}
