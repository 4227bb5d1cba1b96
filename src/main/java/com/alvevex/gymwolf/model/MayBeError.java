package com.alvevex.gymwolf.model;

/**
 * An error flag and a message, the base of every server response. When a key is absent they stay
 * false and null.
 */
public class MayBeError {
    protected boolean error;
    protected String message;

    public boolean isError() {
        return error;
    }

    public boolean isSuccess() {
        return !error;
    }

    public String getMessage() {
        return message;
    }
}
