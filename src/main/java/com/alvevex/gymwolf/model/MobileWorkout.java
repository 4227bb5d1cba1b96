package com.alvevex.gymwolf.model;

import java.io.Serializable;

/**
 * The "mobile_workout" part of a workout. The app reads nothing from it and only passes it on.
 */
public class MobileWorkout implements Serializable {
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
