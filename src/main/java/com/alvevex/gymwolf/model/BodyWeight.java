/*
 * Serializable body weight that keeps its value and unit as strings and converts to other units
 * only when read.
 */
package com.alvevex.gymwolf.model;

import com.alvevex.gymwolf.WeightUtils;

import java.io.Serializable;

public class BodyWeight implements Serializable {
    private String value;
    private String unit;

    public BodyWeight(String value, String units) {
        this.value = value;
        this.unit = units;
    }

    public String getValue(String units) {
        // An empty value returns an empty string without conversion. Otherwise the stored value
        // and unit go to WeightUtils.convertWeight and the result is turned back into text.
        return value.isEmpty() ? "" : String.valueOf(WeightUtils.convertWeight(value, this.unit, units));
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "BodyWeight{" +
                "value=" + value +
                " unit=" + unit +
                "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        Class expectedClass = this.getClass();
        if (obj.getClass() != expectedClass) {
            return false;
        }

        BodyWeight that = (BodyWeight) obj;
        // Equal only to an object of exactly the same class whose value and unit both match, each
        // compared by identity or String.equals.
        return (value == that.value || value.equals(that.value)) &&
                (unit == that.unit || unit.equals(that.unit));
    }
}
