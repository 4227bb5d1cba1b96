/*
 * Serializable totals for tonnage, reps and unit, all kept as text, with a readable form and
 * field-wise equality.
 */
package com.alvevex.gymwolf.model;

import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;

public class Totals implements Serializable {

    private String tonnage;
    private String reps;
    private String unit;


    /**
     * Leaves all fields null, and two such instances compare equal.
     */
    public Totals() {

    }

    public Totals(String tonnage, String reps, String unit) {
        this.tonnage = tonnage;
        this.reps = reps;
        this.unit = unit;
    }


    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public String getReps() {
        return reps;
    }

    public void setReps(String reps) {
        this.reps = reps;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Only unit is quoted; tonnage and reps are printed bare, e.g. Totals{tonnage=625,
        // reps=10, unit='kg'}.
        return "Totals{" +
                "tonnage=" + tonnage +
                ", reps=" + reps +
                ", unit='" + unit + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        // Requires the exact class, so a subclass instance never equals a Totals.
        if (obj == null || obj.getClass() != getClass())
            return false;

        Totals totals = (Totals) obj;

        // All three fields must match. Each matches when both are null or equal by content.
        return EqualsUtils.equal(tonnage, totals.tonnage)
                && EqualsUtils.equal(reps, totals.reps)
                && EqualsUtils.equal(unit, totals.unit);
    }
}
