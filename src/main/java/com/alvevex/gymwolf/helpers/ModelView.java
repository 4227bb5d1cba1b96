/*
 * Lets views observe shared values. A Model can be both read and written, and Dependencies keeps
 * weakly held Dependent listeners that receive onModelUpdate when a written value differs by
 * reference from the previous one. ValueHolder stores the value itself. Adapter reads and writes
 * through supplied functions, for example to project a field of another object or to convert
 * another Model's value.
 */
package com.alvevex.gymwolf.helpers;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ModelView {

    public interface Dependent {
        void onModelUpdate();
    }

    public interface Model<T> extends Fn.Consumer<T>, Fn.Supplier<T> {}

    public static class Dependencies {
        /**
         * Weak references let listeners be garbage-collected without unregistering. The list is
         * created on the first addDependent, and cleared entries stay in it and are skipped.
         */
        private List<WeakReference<Dependent>> mDependents;

        public void addDependent(Dependent dependent) {
            if (mDependents == null) {
                mDependents = new ArrayList<>();
            }
            mDependents.add(new WeakReference<>(dependent));
        }

        public void update() {
            if (mDependents != null) {
                for (WeakReference<Dependent> d : mDependents) {
                    if (d.get() != null) {
                        d.get().onModelUpdate();
                    }
                }
            }
        }

    }

    public static class Adapter<T> extends Dependencies implements Model<T> {
        private Fn.Supplier<T> mSupplier;
        private Fn.Consumer<T> mConsumer;
        private WeakReference<T> oldValue;

        public Adapter(final Fn.Supplier<T> supplier, final Fn.Consumer<T> consumer) {
            mSupplier = supplier;
            mConsumer = consumer;
        }

        /**
         * Reads go through model and then modelToLocal; writes go through fromLocalToModel and
         * then model.accept, so a ValueHolder underneath also notifies its own dependents.
         */
        public <V> Adapter(final Model<V> model, final Fn.Function<V, T> modelToLocal, final Fn.Function<T, V> fromLocalToModel) {
            this(() -> modelToLocal.apply(model.get()),
                 value -> model.accept(fromLocalToModel.apply(value)));
        }

        public <V> Adapter(final V object, final Fn.Function<V, T> modelToLocal, final Fn.BiConsumer<V, T> localToModel) {
            this(() -> modelToLocal.apply(object), 
            value -> localToModel.accept(object, value));
        }

        public static <T> Adapter<T> custom(final Fn.Supplier<T> supplier, final Fn.Consumer<T> consumer) {
            return new Adapter<>(supplier, consumer);
        }

        public static <T, V> Adapter<T> convert(final Model<V> model, final Fn.Function<V, T> modelToLocal, final Fn.Function<T, V> fromLocalToModel) {
            return new Adapter<>(model, modelToLocal, fromLocalToModel);
        }

        public static <T, V> Adapter<T> aspect(final V object, final Fn.Function<V, T> modelToLocal, final Fn.BiConsumer<V, T> localToModel) {
            return new Adapter<>(object, modelToLocal, localToModel);
        }

        @Override
        public void accept(T t) {
            // Compares by reference identity, not equals. The consumer is always called, but
            // listeners hear only when t differs from the last value seen or that value has been
            // collected.
            boolean shouldUpdate = oldValue == null || oldValue.get() == null || oldValue.get() != t;
            mConsumer.accept(t);
            if (shouldUpdate) {
                oldValue = new WeakReference<>(t);
                update();
            }
        }

        @Override
        public T get() {
            return mSupplier.get();
        }


    }

    public static class ValueHolder<T> extends Dependencies implements Model<T> {
        @Nullable
        private T mValue;

        public ValueHolder(@Nullable T value) {
            mValue = value;
        }

        @Override
        public void accept(T t) {
            // Identity comparison: writing the same instance again, or null over null, stores it
            // without notifying anyone.
            boolean shouldUpdate = mValue != t;
            mValue = t;
            if (shouldUpdate) {
                update();
            }
        }

        @Override
        @Nullable
        public T get() {
            return mValue;
        }
    }
}
