// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import java.util.List;

/** An ordered collection of managed objects ({@link RealmResults}) or of links ({@link RealmList}). */
public interface OrderedRealmCollection<E> extends List<E> {

    /** True for query results and for lists owned by a stored object. */
    boolean isManaged();

    /** False once the collection can no longer be read (closed Realm, deleted owner). */
    boolean isValid();
}
