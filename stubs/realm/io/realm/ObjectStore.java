// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The one in-memory database every Realm instance on every thread shares. Stored objects are the
 * model instances themselves. Tables keep insertion order. A write transaction holds a global
 * lock and a before-image of every stored object, so a rollback restores all fields, links and
 * lists, including values the app wrote directly into the fields. Structural changes happen under
 * this object's monitor; readers copy a table under it.
 */
final class ObjectStore {
    static final ObjectStore STORE = new ObjectStore();

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final Map<Class<?>, Map<Object, Object>> primaryKeys = new HashMap<>();
    private final Set<Object> live = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    /** Bumped on every change, so live results know when to run their query again. */
    private volatile long version;
    /** State of the running write transaction (only its thread touches these). */
    private Map<Class<?>, List<Object>> tablesBefore;
    private Map<Object, Object[]> valuesBefore;
    private boolean dirty;

    long version() {
        return version;
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Managed means stored now or stored once (deleted and rolled-back objects stay managed but invalid). */
    static boolean isManaged(Object o) {
        return o instanceof RealmObject ? ((RealmObject) o).realmManaged : STORE.isLive(o);
    }

    synchronized boolean isLive(Object o) {
        return live.contains(o);
    }

    synchronized List<Object> rows(Class<?> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized Object findByPrimaryKey(Schema s, Object key) {
        Map<Object, Object> index = primaryKeys.get(s.type);
        return index == null ? null : index.get(keyOf(key));
    }

    private static Object keyOf(Object v) {
        return v instanceof Number ? (Object) ((Number) v).longValue() : v;
    }

    // ---- writes (the caller holds the write lock) ----

    /** Instantiates with the no-arg constructor, sets the primary key, gives every list field an empty managed list. */
    <E> E create(Class<E> type, boolean withKey, Object key) {
        checkWrite();
        Schema s = Schema.of(type);
        if ((s.pk != null) != withKey) {
            throw new RealmException("'" + type.getSimpleName() + (withKey ? "' has no primary key defined, use 'createObject(Class<E>)'"
                    : "' has a primary key, use 'createObject(Class<E>, Object)'") + " instead.");
        }
        Object o = s.newInstance();
        if (s.pk != null) {
            s.pk.set(o, key);
            if (findByPrimaryKey(s, key) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " (" + type.getSimpleName() + "." + s.pk.name + ")");
            }
        }
        for (Schema.Prop p : s.refs) if (p.kind == Schema.Kind.LIST) p.set(o, new RealmList<Object>(o));
        insert(s, o);
        return type.cast(o);
    }

    private synchronized void insert(Schema s, Object o) {
        tables.computeIfAbsent(s.type, k -> new ArrayList<>()).add(o);
        index(s, o);
        live.add(o);
        if (o instanceof RealmObject) ((RealmObject) o).realmManaged = true;
        touch();
    }

    private void index(Schema s, Object o) {
        if (s.pk != null) primaryKeys.computeIfAbsent(s.type, k -> new HashMap<>()).put(keyOf(s.pk.get(o)), o);
    }

    void touch() {
        dirty = true;
        version++;
    }

    /**
     * The stored object for src: src itself if managed, else a stored copy (an object with the
     * same primary key is updated in place, as copyToRealmOrUpdate does). Links and list
     * elements are copied the same way.
     */
    Object copyIn(Object src, Map<Object, Object> done) {
        if (src == null) return null;
        if (isManaged(src)) {
            if (!isLive(src)) throw new IllegalArgumentException("Only valid managed objects can be linked: " + src.getClass().getSimpleName() + " was deleted.");
            return src;
        }
        Object copy = done.get(src);
        if (copy != null) return copy;
        Schema s = Schema.of(src.getClass());
        if (s.pk != null) {
            Object key = s.pk.get(src);
            copy = findByPrimaryKey(s, key);
            if (copy == null) copy = create(s.type, true, key);
        } else {
            copy = create(s.type, false, null);
        }
        done.put(src, copy);
        for (Schema.Prop p : s.props) {
            if (p == s.pk) continue;
            Object v = p.get(src);
            if (p.kind == Schema.Kind.LINK) {
                p.set(copy, copyIn(v, done));
            } else if (p.kind == Schema.Kind.LIST) {
                RealmList<Object> list = managedList(copy, p);
                list.raw.clear();
                if (v != null) for (Object e : (List<?>) v) if (e != null) list.raw.add(copyIn(e, done));
            } else {
                p.set(copy, v);
            }
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    RealmList<Object> managedList(Object owner, Schema.Prop p) {
        Object v = p.get(owner);
        if (v instanceof RealmList && ((RealmList<?>) v).owner == owner) return (RealmList<Object>) v;
        RealmList<Object> list = new RealmList<>(owner);
        p.set(owner, list);
        return list;
    }

    void deleteAll(Class<?> type) {
        checkWrite();
        remove(rows(Schema.of(type).type));
    }

    void deleteObject(Object o) {
        if (o == null || !isManaged(o)) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        checkWrite();
        if (!isLive(o)) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        remove(Collections.singletonList(o));
    }

    synchronized void deleteEverything() {
        checkWrite();
        remove(new ArrayList<>(live));
    }

    /** Removes objects; links to them become null and lists drop them. Nothing cascades. */
    private synchronized void remove(Collection<Object> victims) {
        if (victims.isEmpty()) return;
        Set<Object> gone = CollectionChanges.identitySet(victims);
        for (Object o : victims) {
            Schema s = Schema.of(o.getClass());
            live.remove(o);
            if (s.pk != null) primaryKeys.get(s.type).remove(keyOf(s.pk.get(o)));
        }
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            Schema s = Schema.of(e.getKey());
            e.getValue().removeIf(gone::contains);
            for (Object o : e.getValue()) {
                for (Schema.Prop p : s.refs) {
                    Object v = p.get(o);
                    if (p.kind == Schema.Kind.LINK && v != null && gone.contains(v)) p.set(o, null);
                    if (p.kind == Schema.Kind.LIST && v instanceof RealmList) ((RealmList<?>) v).raw.removeIf(gone::contains);
                }
            }
        }
        touch();
    }

    // ---- transactions ----

    void begin() {
        writeLock.lock();
        try {
            synchronized (this) {
                tablesBefore = new HashMap<>();
                valuesBefore = new IdentityHashMap<>();
                for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                    tablesBefore.put(e.getKey(), new ArrayList<>(e.getValue()));
                    for (Object o : e.getValue()) valuesBefore.put(o, read(o));
                }
            }
            dirty = false;
        } catch (RuntimeException e) {
            writeLock.unlock();
            throw e;
        }
    }

    /**
     * Takes in direct field writes: a replaced or null list becomes a managed list (unmanaged
     * elements are copied in), and a new or modified object may link only to stored objects
     * (else IllegalArgumentException). Then publishes. If this throws, the caller rolls back.
     */
    void commit() {
        List<Object> withRefs = objectsWithRefs();
        for (Object o : withRefs) {
            for (Schema.Prop p : Schema.of(o.getClass()).refs) {
                Object v = p.get(o);
                if (p.kind == Schema.Kind.LIST && (!(v instanceof RealmList) || ((RealmList<?>) v).owner != o)) {
                    RealmList<Object> list = new RealmList<>(o);
                    Map<Object, Object> done = new IdentityHashMap<>();
                    if (v != null) for (Object e : (List<?>) v) if (e != null) list.raw.add(copyIn(e, done));
                    p.set(o, list);
                }
            }
        }
        Set<Object> modified = CollectionChanges.identitySet(Collections.emptyList());
        synchronized (this) {
            for (Map.Entry<Object, Object[]> e : valuesBefore.entrySet()) {
                if (live.contains(e.getKey()) && !sameValues(read(e.getKey()), e.getValue())) modified.add(e.getKey());
            }
        }
        for (Object o : withRefs) {
            if (!modified.contains(o) && valuesBefore.containsKey(o)) continue;
            for (Schema.Prop p : Schema.of(o.getClass()).refs) {
                Object v = p.get(o);
                if (p.kind == Schema.Kind.LINK && v != null && !isLive(v)) {
                    throw new IllegalArgumentException("'" + o.getClass().getSimpleName() + "." + p.name + "' must link to a managed, valid object.");
                }
            }
        }
        boolean changed = dirty || !modified.isEmpty();
        synchronized (this) {
            if (changed) version++;
            tablesBefore = null;
            valuesBefore = null;
        }
        writeLock.unlock();
        if (changed) publish(modified);
    }

    void rollback() {
        try {
            synchronized (this) {
                tables.clear();
                tables.putAll(tablesBefore);
                live.clear();
                primaryKeys.clear();
                for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                    Schema s = Schema.of(e.getKey());
                    for (Object o : e.getValue()) {
                        live.add(o);
                        index(s, o);
                    }
                }
                for (Map.Entry<Object, Object[]> e : valuesBefore.entrySet()) write(e.getKey(), e.getValue());
                version++;
                tablesBefore = null;
                valuesBefore = null;
            }
        } finally {
            writeLock.unlock();
        }
    }

    private synchronized List<Object> objectsWithRefs() {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            if (!Schema.of(e.getKey()).refs.isEmpty()) out.addAll(e.getValue());
        }
        return out;
    }

    /** A field-by-field image of an object; a list is kept as [list, copy of its elements]. */
    private static Object[] read(Object o) {
        List<Schema.Prop> props = Schema.of(o.getClass()).props;
        Object[] values = new Object[props.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = props.get(i).get(o);
            values[i] = v instanceof RealmList ? new Object[] {v, new ArrayList<>(((RealmList<?>) v).raw)} : v;
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void write(Object o, Object[] values) {
        List<Schema.Prop> props = Schema.of(o.getClass()).props;
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Object[]) {
                RealmList<Object> list = (RealmList<Object>) ((Object[]) v)[0];
                list.raw.clear();
                list.raw.addAll((List<Object>) ((Object[]) v)[1]);
                v = list;
            }
            props.get(i).set(o, v);
        }
    }

    private static boolean sameValues(Object[] now, Object[] before) {
        for (int i = 0; i < now.length; i++) {
            Object a = now[i], b = before[i];
            if (a instanceof Object[] && b instanceof Object[]) {
                Object[] x = (Object[]) a, y = (Object[]) b;
                if (x[0] != y[0] || !CollectionChanges.sameElements((List<?>) x[1], (List<?>) y[1])) return false;
            } else if (a instanceof RealmModel || b instanceof RealmModel ? a != b : !java.util.Objects.equals(a, b)) {
                return false;
            }
        }
        return true;
    }

    // ---- change notification ----

    private static final class Subscription {
        final OrderedRealmCollection<?> collection;
        final OrderedRealmCollectionChangeListener<?> listener;
        List<Object> last;

        Subscription(OrderedRealmCollection<?> collection, OrderedRealmCollectionChangeListener<?> listener) {
            this.collection = collection;
            this.listener = listener;
            this.last = new ArrayList<Object>(collection);
        }
    }

    void subscribe(OrderedRealmCollection<?> collection, OrderedRealmCollectionChangeListener<?> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        // Registration works on any thread here, while Realm itself throws IllegalStateException
        // when a change listener is added on a thread that has no Looper.
        subscriptions.add(new Subscription(collection, listener));
    }

    void unsubscribe(OrderedRealmCollection<?> collection, OrderedRealmCollectionChangeListener<?> listener) {
        subscriptions.removeIf(s -> s.collection == collection && s.listener == listener);
    }

    void unsubscribe(Realm realm) {
        subscriptions.removeIf(s -> s.collection instanceof RealmResults && ((RealmResults<?>) s.collection).realm == realm);
    }

    /** After a commit, each watched collection is compared on the main looper, as Realm delivers there. */
    private void publish(Set<Object> modified) {
        if (subscriptions.isEmpty()) return;
        Runnable delivery = () -> {
            for (Subscription s : subscriptions) deliver(s, modified);
        };
        // Every listener is called on the main looper, whichever thread registered it, and the
        // listeners run at once on the committing thread when there is no main looper; Realm
        // instead calls each listener through the Looper of the thread that added it.
        Looper main = Looper.getMainLooper();
        if (main == null) delivery.run();
        else new Handler(main).post(delivery);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Subscription s, Set<Object> modified) {
        if (!subscriptions.contains(s)) return;
        if (!s.collection.isValid()) {
            subscriptions.remove(s);
            return;
        }
        List<Object> now = new ArrayList<Object>(s.collection);
        CollectionChanges changes = CollectionChanges.diff(s.last, now, modified);
        s.last = now;
        if (!changes.isEmpty()) ((OrderedRealmCollectionChangeListener) s.listener).onChange(s.collection, changes);
    }
}
