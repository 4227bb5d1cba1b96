/*
 * Serializable record of one exercise set whose weight, reps and multipliers are kept as text. The
 * set checks treat null, empty or the literal text null as unset, and the numeric helpers derive a
 * rep count and weight times reps from that text. getWeight(UserData) converts the weight into the
 * user's unit and may fill in a missing unit as a side effect. makeCopy duplicates only weight,
 * reps and unit.
 */
package com.alvevex.gymwolf.model;

import com.alvevex.gymwolf.EqualsUtils;
import com.alvevex.gymwolf.WeightUtils;

import java.io.Serializable;

public class Set implements Serializable {

    private String id;
    private String created;
    private String unit;
    private String reps;
    private String reps_multiplier;
    private String weight;
    private String weight_multiplier;

    public Set() {
    }

    public Set(String weight, String reps) {
        this.weight = weight;
        this.reps = reps;
    }

    public Set(String weight, String reps, String unit) {
        this(weight, reps);
        this.unit = unit;
    }

    /**
     * Gets id of the set
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id of the set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets Units of measurements
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets units of measurements
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Gets weight of the set
     */
    public String getWeight() {
        return weight;
    }

    /**
     * Gets weight of the set and converts to user preference
     */
    public String getWeight(UserData user) {
        if(this.weight != null && !this.weight.isEmpty()) {
            // Writes the user's unit into this set, so the unit stays filled on later calls and
            // this conversion runs from and to the same unit.
            if(this.unit == null) {
                //set default unit to profile settings unit
                this.unit = user.getSettings().getUnits();
            }
            return String.valueOf(WeightUtils.convertWeight(this.weight, this.unit, user.getSettings().getUnits()));
        }
        return null;
    }

    /**
     * Sets the weight of the set
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Gets the number of repetitions of the set
     */
    public int getNumberOfReps() {
        // Zero when reps are unset; otherwise reps must parse as an int, e.g. 8 gives 8, while
        // text such as 8.5 makes Integer.valueOf throw NumberFormatException.
        return isRepsSet() ? Integer.valueOf(reps) : 0;
    }

    /**
     * Gets the total weight of the set
     */
    public double getTotalWeight() {
        // Both fields must be set, e.g. reps 10 and weight 62.5 give 625.0, and if either is
        // missing the result is 0; multipliers and unit do not enter the product.
        if (isRepsSet() && isWeightSet()) {
            return (Double.valueOf(reps) * Double.valueOf(weight));
        }
        return 0;
    }

    public String getReps() {
        return reps;
    }

    public void setReps(String reps) {
        this.reps = reps;
    }

    public Set makeCopy() {
        // Copies only weight, reps and unit; id, created and both multipliers stay null in the
        // copy.
        return new Set(weight, reps, unit);
    }

    public boolean isRepsAndWeightEmpty() {
        // True only when neither reps nor weight is set; one filled field makes it false.
        return !isRepsSet() && !isWeightSet();
    }

    public boolean isRepsSet() {
        // Unset covers null, empty and the literal text null.
        return reps != null && !reps.equals("null") && !reps.isEmpty();
    }

    public boolean isWeightSet() {
        return weight != null && !weight.equals("null") && !weight.isEmpty();
    }

    public String getWeight_multiplier() {
        return weight_multiplier;
    }

    public void setWeight_multiplier(String weight_multiplier) {
        this.weight_multiplier = weight_multiplier;
    }

    public String getReps_multiplier() {
        return reps_multiplier;
    }

    public void setReps_multiplier(String reps_multiplier) {
        this.reps_multiplier = reps_multiplier;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    @Override
    public String toString() {
        return "Set{" +
                "id='" + id + '\'' +
                ", unit='" + unit + '\'' +
                ", weight='" + weight + '\'' +
                ", weight_multiplier='" + weight_multiplier + '\'' +
                ", reps='" + reps + '\'' +
                ", reps_multiplier='" + reps_multiplier + '\'' +
                ", created='" + created + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        Set set = (Set) o;

        // Compares all seven fields, each matching when both are null or equal by content.
        return EqualsUtils.equal(id, set.id) &&
                EqualsUtils.equal(unit, set.unit) &&
                EqualsUtils.equal(weight, set.weight) &&
                EqualsUtils.equal(weight_multiplier, set.weight_multiplier) &&
                EqualsUtils.equal(reps, set.reps) &&
                EqualsUtils.equal(reps_multiplier, set.reps_multiplier) &&
                EqualsUtils.equal(created, set.created);
    }
}
