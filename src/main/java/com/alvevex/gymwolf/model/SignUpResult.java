package com.alvevex.gymwolf.model;

/**
 * The answer to a sign-up: like a log-in, it carries the new account's session id.
 */
public class SignUpResult extends LoginResult {
}
