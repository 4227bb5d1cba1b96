/*
 * A small functional toolkit of callback interfaces, list helpers and a Try type that carries
 * either a value or a failure message. Asynchronous steps report back through Consumer<Try<...>>
 * callbacks instead of return values. processUntilFail chains such steps over an iterator. Try's
 * onSuccess and onFailure let each callback branch on the outcome without checking the subclass.
 */
package com.alvevex.gymwolf.helpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Fn {

    public static <T> Consumer<T> doNothing() {
        return p -> {};
    }

    public static <T> Supplier<T> returnNull() {
        return () -> null;
    }

    /**
     * Runs f on one element at a time and starts the next only from inside f's callback once it
     * reports success, so elements are handled in order even when f finishes later. The first
     * failure goes to resolve and stops the walk. Running out of elements resolves with a Success
     * of null.
     */
    public static <TObj, R> void processUntilFail(final Iterator<TObj> objIterator, final TryAsyncFunction<TObj, R> f, Consumer<Try<Void>> resolve) {
        // An empty iterator resolves as a success straight away, without calling f.
        if (objIterator.hasNext() == false) {
            resolve.accept(new Success<>(null));
            return;
        }

        f.accept(
            objIterator.next(),
            result -> result
                        .onSuccess(value -> processUntilFail(objIterator, f, resolve))
                        .onFailureNotify(resolve)
        );
    }

    /**
     * action runs now, when the wrapper is built, not when the wrapper is invoked; finalAction
     * runs after each call of the returned consumer. LoadingBar uses this to show its dialog at
     * once and dismiss it after the result arrives.
     */
    public static <T> Consumer<T> withNowAndPostAction(final Runnable action, final Consumer<T> consumer, final Runnable finalAction) {
        action.run();
        return value -> {
            consumer.accept(value);
            finalAction.run();
        };
    }

    public static <T, U> List<U> map(final List<T> list, final Fn.Function<T, U> f) {
        final List<U> result = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            result.add(f.apply(list.get(i)));
        }
        return result;
    }

    /**
     * f receives each element with its zero-based position; for example ["a","b"] gives f("a",0)
     * and then f("b",1).
     */
    public static <T, U> List<U> mapWithIndex(final List<T> list, final Fn.BiFunction<T, Integer, U> f) {
        final List<U> result = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            result.add(f.apply(list.get(i), i));
        }
        return result;
    }

    public static <T> void forEach(final List<T> list, final Fn.Consumer<T> consumer) {
        for (int i = 0; i < list.size(); ++i) {
            consumer.accept(list.get(i));
        }
    }

    public interface Supplier<T> {
        T get();
    }

    public interface Consumer<T> {
        void accept(T o);
    }

    public interface BiConsumer<T, U> {
        void accept(T t, U u);
    }

    public interface AsyncFunction<T, R> {
        void accept(T t, Consumer<R> resolve);
    }

    public interface TryAsyncFunction<T, R> {
        void accept(T t, Consumer<Try<R>> resolve);
    }

    public interface Function<T, R> {
        R apply(T t);
    }

    public interface BiFunction<T, U, R> {
        R apply(T t, U u);
    }

    /**
     * Either a Success holding a value or a Failure holding a message. Each callback method fires
     * only for the matching subclass and returns this, so calls can be chained.
     */
    public abstract static class Try<T1> {
        public Try<T1> notify(Consumer<Try<T1>> receiver) {
            receiver.accept(this);
            return this;
        }

        /**
         * Re-wraps this Try's failure message as a Failure of another type, so a callback
         * expecting Try<T2> can be told; on success the receiver is not called.
         */
        public <T2> Try<T1> onFailureNotify(Consumer<Try<T2>> receiver) {
            onFailure(message -> receiver.accept(new Failure<>(message)));
            return this;
        }

        public Try<T1> dispatch(Consumer<T1> onSuccess, Consumer<String> onFailure) {
            onSuccess(onSuccess);
            onFailure(onFailure);
            return this;
        }

        public abstract <T2> Try<T2> map(Function<T1, T2> f);

        public abstract <T2> Try<T2> flatMap(Function<T1, Try<T2>> f);

        public abstract Try<T1> onFailure(Consumer<String> onFailure);

        public abstract Try<T1> onSuccess(Consumer<T1> onSuccess);

        public abstract boolean isSuccess();

        public boolean isFailure() {
            return !isSuccess();
        }
    }

    public static class Success<T> extends Try<T> {
        private final T mValue;
        public Success(T value) {
            mValue = value;
        }


        @Override
        public <T2> Try<T2> map(Function<T, T2> f) {
            // f's result is always wrapped, so an f that returns null still yields a Success.
            return new Success<>(f.apply(mValue));
        }

        @Override
        public <T2> Try<T2> flatMap(Function<T, Try<T2>> f) {
            // Unlike map, f chooses success or failure itself, so a step can turn a value into a
            // Failure.
            return f.apply(mValue);
        }

        @Override
        public Try<T> onSuccess(Consumer<T> onSuccess) {
            onSuccess.accept(mValue);
            return this;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public Try<T> onFailure(Consumer<String> onFailure) {
            return this;
        }
    }

    public static class Failure<T> extends Try<T> {
        private final String mMessage;

        public Failure(String message) {
            mMessage = message;
        }

        @Override
        public <T2> Try<T2> map(Function<T, T2> f) {
            // The message carries over unchanged and f is never invoked.
            return new Failure<>(mMessage);
        }

        @Override
        public <T2> Try<T2> flatMap(Function<T, Try<T2>> f) {
            return new Failure<>(mMessage);
        }

        @Override
        public Try<T> onFailure(Consumer<String> onFailure) {
            onFailure.accept(mMessage);
            return this;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public Try<T> onSuccess(Consumer<T> onSuccess) {
            return this;
        }
    }
}
