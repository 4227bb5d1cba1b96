/*
 * Serializable holder for one body weight value, which may be absent, with a readable form and
 * equality by the held weight.
 */
package com.alvevex.gymwolf.model;

import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;

public class Parameter implements Serializable {

    private BodyWeight bodyweight;

    /**
     * Leaves bodyweight null, and equals treats two such instances as equal.
     */
    public Parameter() {
    }

    public Parameter(BodyWeight weight) {
        this.bodyweight = weight;
    }

    public BodyWeight getBodyweight() {
        return bodyweight;
    }

    public void setBodyweight(BodyWeight bodyweight) {
        this.bodyweight = bodyweight;
    }

    @Override
    public String toString() {
        return "Parameters{" +
                "weight=" + bodyweight +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        // Requires the exact class, so subclass instances never compare equal to a Parameter.
        if (obj == null || obj.getClass() != getClass())
            return false;

        Parameter param = (Parameter) obj;

        // Equal when both hold no weight or weights equal by content.
        return EqualsUtils.equal(bodyweight, param.bodyweight);
    }
}
