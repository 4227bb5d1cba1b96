package com.alvevex.gymwolf.model;

/**
 * An error flag and a message. When a key is absent they stay false and null.
 */
public class ErrorModel {
    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
