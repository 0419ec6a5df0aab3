// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm.internal;

/** Generated proxies implemented this; in the stand-in no class does, so model constructors skip the call. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
