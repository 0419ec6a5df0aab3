// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

/** Marker interface of every model class the store keeps. */
public interface RealmModel {
}
