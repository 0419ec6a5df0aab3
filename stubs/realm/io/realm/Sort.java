// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

/** Sort order for {@link RealmQuery#sort(String, Sort)}. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
