package com.alvevex.gymwolf.model;

/**
 * The answer to "save_profile": its error flag and the message to show.
 */
public class SaveProfileResult extends MayBeError {
}
