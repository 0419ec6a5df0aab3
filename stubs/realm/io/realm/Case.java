// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

/** Case sensitivity of string queries. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
