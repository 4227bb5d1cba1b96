/*
 * Wraps a Command so that it runs only while the network is available. When the device is offline,
 * the command is never executed and the callback instead receives a Failure carrying IS_OFFLINE.
 */
package com.alvevex.gymwolf.connectionAdapters;

import com.alvevex.gymwolf.NetworkStatusProvider;
import com.alvevex.gymwolf.helpers.Fn;

public class Call<T0, T1> {
    public static final String IS_OFFLINE = "is offline";
    protected final Command<T0, T1> mCommand;

    public Call(Command<T0, T1> command) {
        mCommand = command;
    }

    public static boolean isOnline() {
        return NetworkStatusProvider.isNetworkAvailable();
    }

    public void execute(T0 req, Fn.Consumer<Fn.Try<T1>> callBack) {
        if (isOnline()) {
            mCommand.exec(req, callBack);
        } else {
            callBack.accept(new Fn.Failure<T1>(IS_OFFLINE));
        }
    }
}
