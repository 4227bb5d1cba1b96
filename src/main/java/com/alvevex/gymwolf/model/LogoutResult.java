/*
 * Carries no fields beyond the error state inherited from MayBeError.
 */
package com.alvevex.gymwolf.model;

public class LogoutResult extends MayBeError {
}
