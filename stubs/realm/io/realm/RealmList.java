// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list of objects. Unmanaged when built by the app; managed when it is the list field of a
 * stored object. Adding to a managed list needs a transaction, and an unmanaged element is
 * copied into the store first (copyToRealmOrUpdate when it has a primary key); the stored copy
 * is what the list holds.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final List<E> raw = new ArrayList<>();
    /** The stored object whose field this list is; null when unmanaged. */
    final Object owner;

    public RealmList() {
        owner = null;
    }

    RealmList(Object owner) {
        this.owner = owner;
    }

    @Override
    public boolean isManaged() {
        return owner != null;
    }

    @Override
    public boolean isValid() {
        return owner == null || ObjectStore.STORE.isLive(owner);
    }

    @Override
    public E get(int index) {
        return raw.get(index);
    }

    @Override
    public int size() {
        return raw.size();
    }

    @Override
    public void add(int index, E element) {
        raw.add(index, stored(element));
        changed();
    }

    @Override
    public E remove(int index) {
        if (owner != null) ObjectStore.STORE.checkWrite();
        E old = raw.remove(index);
        changed();
        return old;
    }

    @SuppressWarnings("unchecked")
    private E stored(E element) {
        if (owner == null) return element;
        ObjectStore.STORE.checkWrite();
        if (element == null) throw new IllegalArgumentException("RealmList does not accept null values.");
        return (E) ObjectStore.STORE.copyIn(element, new IdentityHashMap<Object, Object>());
    }

    private void changed() {
        modCount++;
        if (owner != null) ObjectStore.STORE.touch();
    }
}
