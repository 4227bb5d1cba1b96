/*
 * Combines network Commands with local storage so that callers still get results when offline or
 * after a server failure. Get returns the server's value and stores it as synced, and otherwise
 * falls back to a local load marked unsynced. Save stores the request as unsynced when the server
 * cannot be reached. Upload and Download both require connectivity, and each writes the server's
 * answer locally. SyncStated tags every stored value with whether the server confirmed it, and the
 * two private helpers perform the save-then-notify and load-then-notify steps that Get and Save
 * share.
 */
package com.alvevex.gymwolf.connectionAdapters;

import com.alvevex.gymwolf.helpers.Fn;

import java.util.Iterator;

public class CallCaching {

    // class SyncStated

    public static class SyncStated<T> {
        /**
         * True when the value exists only locally and the server has not confirmed it.
         */
        private boolean mIsUnsynced;
        private T mValue;

        /**
         * Private, so instances are created only through synced or unsynced.
         */
        private SyncStated(boolean isUnsynced, T value) {
            mIsUnsynced = isUnsynced;
            mValue = value;
        }

        public static <T> SyncStated<T> synced(T t) {
            return new SyncStated<>(false, t);
        }

        public static <T> SyncStated<T> unsynced(T t) {
            return new SyncStated<>(true, t);
        }

        public T getValue() {
            return mValue;
        }

        public boolean isSynced() {
            return !mIsUnsynced;
        }

        public boolean isUnsynced() {
            return mIsUnsynced;
        }
    }

    // interface SaveToDb

    public interface SaveToDb<T0> {
        void save(SyncStated<T0> syncStated);
    }

    // interface LoadFromDb

    public interface LoadFromDb<T0> {
        Fn.Try<T0> load(T0 t);
    }

    // interface SaveToOrLoadFromDb

    public interface SaveToOrLoadFromDb<T0> extends SaveToDb<T0>, LoadFromDb<T0> {
    }

    // interface ReplaceInDb

    public interface ReplaceInDb<T0> {
        T0 replace(T0 original, T0 updated);
    }

    // class Get

    public static class Get<T0> extends Call<T0, T0> {

        private final SaveToOrLoadFromDb<T0> mDb;

        public Get(Command<T0, T0> command, SaveToOrLoadFromDb<T0> db) {
            super(command);
            mDb = db;
        }

        /**
         * When online, a server success is saved as synced and passed on, while a server failure
         * falls back to the local copy. When offline, the value is loaded locally straight away.
         */
        public void get(T0 req, Fn.Consumer<Fn.Try<SyncStated<T0>>> callBack) {
            if (isOnline()) {
                mCommand.exec(req, (response) -> response.dispatch(
                        value -> saveAndNotifyListener(SyncStated.synced(value), mDb, callBack),
                        failure -> loadAndNotifyListener(req, mDb, callBack)));
            } else {
                loadAndNotifyListener(req, mDb, callBack);
            }
        }
    }

    // class Upload

    public static class Upload<T0> extends Call<T0, T0> {
        private final ReplaceInDb<T0> mDb;

        public Upload(Command<T0, T0> command, ReplaceInDb<T0> db) {
            super(command);
            mDb = db;
        }

        public void upload(T0 req, Fn.Consumer<Fn.Try<T0>> callBack) {
            // The server's answer replaces the request in local storage, and the callback receives
            // the value that replace returns.
            if (isOnline()) {
                mCommand.exec(req, response -> response
                        .map(res -> mDb.replace(req, res))
                        .notify(callBack));
            } else {
                callBack.accept(new Fn.Failure<T0>(IS_OFFLINE));
            }
        }

        public void uploadSequence(Iterator<T0> seq, Fn.Consumer<Fn.Try<Void>> callBack) {
            // Passes upload as the per-item step, so each item gets the same online check and
            // local replace as a single upload.
            Fn.processUntilFail(seq, this::upload, callBack);
        }
    }

    // class Save

    public static class Save<T0> extends Call<T0, T0> {
        private final SaveToDb<T0> mDb;

        public Save(Command<T0, T0> command, SaveToDb<T0> db) {
            super(command);
            mDb = db;
        }

        /**
         * This never reports a server failure. On an error or when offline, req itself is saved as
         * unsynced and reported as a Success, so callers must check isUnsynced to know whether the
         * server accepted the request.
         */
        public void save(T0 req, Fn.Consumer<Fn.Try<SyncStated<T0>>> callBack) {
            if (isOnline()) {
                mCommand.exec(
                        req,
                        response -> response.dispatch(
                                res -> saveAndNotifyListener(SyncStated.synced(res), mDb, callBack),
                                failure -> saveAndNotifyListener(SyncStated.unsynced(req), mDb, callBack)));
            } else {
                saveAndNotifyListener(SyncStated.unsynced(req), mDb, callBack);
            }
        }
    }

    // class Download

    public static class Download<T0, T1> extends Call<T0, T1> {
        private final SaveToDb<T1> mDb;

        public Download(Command<T0, T1> command, SaveToDb<T1> db) {
            super(command);
            mDb = db;
        }

        public void download(T0 req, Fn.Consumer<Fn.Try<T1>> callBack) {
            if (isOnline()) {
                // Each downloaded value is stored as synced before the callback sees it. The
                // callback receives the plain value, not a SyncStated.
                mCommand.exec(req, response -> response.map(this::saveIntoSyncedDb).notify(callBack));
            } else {
                callBack.accept(new Fn.Failure<T1>(IS_OFFLINE));
            }
        }

        private T1 saveIntoSyncedDb(T1 value) {
            mDb.save(SyncStated.synced(value));
            return value;
        }
    }

    // helpers

    private static <T0> void loadAndNotifyListener(
            T0 req,
            LoadFromDb<T0> db,
            Fn.Consumer<Fn.Try<SyncStated<T0>>> callBack) {
        // A loaded value is always marked unsynced, even if it was stored as synced, because it
        // did not come from the server this time.
        callBack.accept(db.load(req).map(SyncStated::unsynced));
    }

    private static <T0> void saveAndNotifyListener(
            SyncStated<T0> syncStated,
            SaveToDb<T0> db,
            Fn.Consumer<Fn.Try<SyncStated<T0>>> callBack) {
        // The value is stored before the callback runs, so by the time the callback is notified
        // the value is already in the database.
        db.save(syncStated);
        callBack.accept(new Fn.Success<>(syncStated));
    }
}
