// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live query results: the query runs again when the store changed since it last ran. Iterators
 * walk a snapshot, so deleting or editing while looping skips nothing.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long seenVersion;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private synchronized List<E> rows() {
        realm.checkOpen();
        long v = ObjectStore.STORE.version();
        if (rows == null || v != seenVersion) {
            rows = query.evaluate();
            seenVersion = v;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    /** Valid while the Realm instance it came from is open. */
    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /** The listener is called on the main looper after commits that change these results. */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.checkOpen();
        ObjectStore.STORE.subscribe(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        ObjectStore.STORE.unsubscribe(this, listener);
    }
}
