/*
 * Stand-in for the Facebook SDK's FacebookCallback: told the result of a sign-in.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
}
