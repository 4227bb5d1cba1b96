/*
 * Result of deleting a workout; it adds nothing beyond what MayBeError holds.
 */
package com.alvevex.gymwolf.model;

public class DeleteWorkoutResult extends MayBeError {
}
