// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The persisted fields of one model class, read by reflection (declared fields, not static or transient). */
final class Schema {

    enum Kind { STRING, INTEGER, DOUBLE, BOOLEAN, DATE, LINK, LIST }

    private static final Map<Class<?>, Schema> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final List<Prop> props = new ArrayList<>();
    /** The link and list fields, which delete and commit have to visit. */
    final List<Prop> refs = new ArrayList<>();
    final Prop pk;
    private final Map<String, Prop> byName = new HashMap<>();
    private final Constructor<?> ctor;

    static Schema of(Class<?> c) {
        if (c == null) throw new IllegalArgumentException("Non-null class required");
        return CACHE.computeIfAbsent(c, Schema::new);
    }

    private Schema(Class<?> c) {
        if (!RealmModel.class.isAssignableFrom(c) || c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
            throw new IllegalArgumentException(c + " is not part of the schema for this Realm");
        }
        type = c;
        Prop key = null;
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Fields annotated @Ignore are not skipped here, unlike Realm, which leaves them out
            // of the schema; only static, transient and synthetic fields are dropped.
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
            f.setAccessible(true);
            Prop p = new Prop(f);
            props.add(p);
            byName.put(p.name, p);
            if (p.kind == Kind.LINK || p.kind == Kind.LIST) refs.add(p);
            if (f.isAnnotationPresent(PrimaryKey.class)) key = p;
        }
        pk = key;
        try {
            ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(c.getName() + " needs a no-argument constructor", e);
        }
    }

    /** A new, unmanaged instance: the model's own constructor runs, so its defaults apply. */
    Object newInstance() {
        try {
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + type.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The field, checked as a Realm query checks it: unknown name or other kind → IllegalArgumentException. */
    Prop prop(String name, Kind... expected) {
        // Dotted paths through links such as "owner.name" find no field in this stub and throw,
        // unlike Realm queries, which follow them into the linked class.
        Prop p = name == null ? null : byName.get(name);
        if (p == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' does not exist in class " + type.getSimpleName() + ".");
        }
        if (Arrays.asList(expected).contains(p.kind)) return p;
        throw new IllegalArgumentException("Field '" + name + "': type mismatch. Was " + p.kind + ", expected "
                + (expected.length == 1 ? expected[0] : Arrays.toString(expected)) + ".");
    }

    /** One persisted field. */
    static final class Prop {
        final Field field;
        final String name;
        final Kind kind;
        /** Linked class (LINK) or element class (LIST). */
        final Class<?> target;
        final boolean nullable;

        Prop(Field f) {
            field = f;
            name = f.getName();
            Class<?> t = f.getType();
            nullable = !t.isPrimitive();
            target = t == RealmList.class && f.getGenericType() instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] : t;
            // Only String, int, long, double, boolean (with their boxes), Date, links and typed
            // RealmLists are mapped; float, short, byte and byte[] fields throw here, unlike
            // Realm, which stores them.
            if (t == String.class) kind = Kind.STRING;
            else if (t == int.class || t == long.class || t == Integer.class || t == Long.class) kind = Kind.INTEGER;
            else if (t == double.class || t == Double.class) kind = Kind.DOUBLE;
            else if (t == boolean.class || t == Boolean.class) kind = Kind.BOOLEAN;
            else if (t == Date.class) kind = Kind.DATE;
            else if (RealmModel.class.isAssignableFrom(t)) kind = Kind.LINK;
            else if (t == RealmList.class && target != t) kind = Kind.LIST;
            else throw new IllegalStateException("Field type not supported by the Realm stand-in: " + f);
        }

        boolean isInt() {
            return field.getType() == int.class || field.getType() == Integer.class;
        }

        Object get(Object o) {
            try {
                return field.get(o);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Stores a value, converting numbers within their family; null or a wrong type throws IllegalArgumentException. */
        void set(Object o, Object v) {
            if (v == null && !nullable) throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
            boolean integral = v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte;
            if (kind == Kind.INTEGER && integral) v = isInt() ? (Object) ((Number) v).intValue() : (Object) ((Number) v).longValue();
            if (kind == Kind.DOUBLE && v instanceof Number) v = ((Number) v).doubleValue();
            boolean ok = v == null || (kind == Kind.INTEGER ? integral : kind == Kind.DOUBLE ? v instanceof Double
                    : kind == Kind.BOOLEAN ? v instanceof Boolean : kind == Kind.LIST ? v instanceof RealmList : field.getType().isInstance(v));
            if (!ok) throw new IllegalArgumentException("Field '" + name + "' (" + kind + ") cannot hold a value of type " + v.getClass().getSimpleName() + ".");
            try {
                field.set(o, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
