// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import io.realm.exceptions.RealmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;

/**
 * A handle on the shared in-memory store. Each thread gets one cached instance with a
 * reference count (getDefaultInstance adds one, close removes one); no init call is needed.
 * Writes happen in executeTransaction, which holds a lock that is global across threads.
 */
public class Realm implements Closeable {
    private static final ThreadLocal<Realm> CACHED = new ThreadLocal<>();

    private final ObjectStore store = ObjectStore.STORE;
    private int references;
    private volatile boolean closed;

    /** A transaction body, run by {@link #executeTransaction(Transaction)}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        Realm realm = CACHED.get();
        if (realm == null || realm.closed) {
            realm = new Realm();
            CACHED.set(realm);
        }
        synchronized (realm) {
            realm.references++;
        }
        return realm;
    }

    /** Releases one reference; the last one closes the instance (its results become invalid). */
    @Override
    public void close() {
        synchronized (this) {
            if (closed || --references > 0) return;
            closed = true;
        }
        if (CACHED.get() == this) CACHED.remove();
        store.unsubscribe(this);
    }

    public boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkWrite() {
        checkOpen();
        store.checkWrite();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the body and commits. If the body throws, everything it wrote is rolled back and the
     * exception is rethrown. Calling this inside a transaction throws IllegalStateException.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkOpen();
        if (store.inTransaction()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.begin();
        try {
            transaction.execute(this);
            store.commit();
        } catch (Throwable e) {
            if (store.inTransaction()) store.rollback();
            throw e;
        }
    }

    /** Deletes every object of the class; links to them become null and lists drop them. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        store.deleteAll(clazz);
    }

    /** Deletes every object of every class (for clearing the store between tests). */
    public void deleteAll() {
        checkWrite();
        store.deleteEverything();
    }

    /** For classes without a primary key. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        return store.create(clazz, false, null);
    }

    /** For classes with a primary key; a stored duplicate throws RealmPrimaryKeyConstraintException. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        return store.create(clazz, true, primaryKeyValue);
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        return fromJson(clazz, json, false);
    }

    /** Updates the object with the same primary key in place (only the keys present), else creates it. */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkHasPrimaryKey(clazz);
        return fromJson(clazz, json, true);
    }

    /** Imports in order and stops at the first failure; objects already imported stay. */
    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, JSONArray json) {
        allFromJson(clazz, json, false);
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkHasPrimaryKey(clazz);
        allFromJson(clazz, json, true);
    }

    private void checkHasPrimaryKey(Class<?> clazz) {
        if (Schema.of(clazz).pk == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    private <E extends RealmModel> E fromJson(Class<E> clazz, JSONObject json, boolean update) {
        if (clazz == null || json == null) return null;
        checkWrite();
        try {
            return clazz.cast(JsonImport.map(store, clazz, json, update));
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }

    private <E extends RealmModel> void allFromJson(Class<E> clazz, JSONArray json, boolean update) {
        if (clazz == null || json == null) return;
        checkWrite();
        try {
            for (int i = 0; i < json.length(); i++) JsonImport.map(store, clazz, json.getJSONObject(i), update);
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }
}
