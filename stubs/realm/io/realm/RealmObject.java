// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

/** Base class of the models. A managed object is the stored instance itself. */
public abstract class RealmObject implements RealmModel {
    /** Set once the store has kept this instance; stays set after deletion (managed but invalid). */
    transient boolean realmManaged;

    /** Deletes this object (inside a transaction). Links to it become null; lists drop it. */
    public final void deleteFromRealm() {
        ObjectStore.STORE.deleteObject(this);
    }

    public final boolean isManaged() {
        return realmManaged;
    }

    /** Unmanaged objects are always valid; managed ones until deleted or rolled back. */
    public final boolean isValid() {
        return !realmManaged || ObjectStore.STORE.isLive(this);
    }
}
