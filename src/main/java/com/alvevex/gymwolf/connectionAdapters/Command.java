/*
 * An asynchronous operation that takes a request and reports its outcome to a callback as a Try.
 */
package com.alvevex.gymwolf.connectionAdapters;

import com.alvevex.gymwolf.helpers.Fn;

public interface Command<T0, T1> {
    void exec(T0 req, Fn.Consumer<Fn.Try<T1>> callBack);
}
