// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import io.realm.Schema.Kind;
import io.realm.Schema.Prop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * A query on one model class. Each condition is added to this builder (and returns it); all
 * conditions must hold. Field names and value types are checked as Realm checks them: an unknown
 * field or a value of the wrong type throws IllegalArgumentException. int and long fields form
 * one INTEGER family.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> type;
    private final Schema schema;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        this.schema = Schema.of(type);
    }

    private RealmQuery(RealmQuery<E> other) {
        this(other.realm, other.type);
        conditions.addAll(other.conditions);
        order = other.order;
    }

    private RealmQuery<E> add(Prop p, Predicate<Object> test) {
        conditions.add(row -> test.test(p.get(row)));
        return this;
    }

    private RealmQuery<E> equal(String field, Object value, Kind kind) {
        return add(schema.prop(field, kind), v -> value == null || v == null ? value == v
                : v instanceof String ? v.equals(value) : compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equal(field, value, Kind.STRING);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equal(field, value, Kind.INTEGER);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return equal(field, value, Kind.INTEGER);
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return equal(field, value, Kind.DOUBLE);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equal(field, value, Kind.BOOLEAN);
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return equal(field, value, Kind.DATE);
    }

    /** A null field counts as not equal to a non-null value, so it is kept. */
    public RealmQuery<E> notEqualTo(String field, String value) {
        return add(schema.prop(field, Kind.STRING), v -> value == null ? v != null : !value.equals(v));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    /** Substring match; a null field never matches. */
    public RealmQuery<E> contains(String field, String value, Case casing) {
        Prop p = schema.prop(field, Kind.STRING);
        if (value == null) throw new IllegalArgumentException("Non-null 'value' required for contains().");
        if (casing != Case.INSENSITIVE) return add(p, v -> v != null && ((String) v).contains(value));
        String needle = value.toLowerCase(Locale.ROOT);
        return add(p, v -> v != null && ((String) v).toLowerCase(Locale.ROOT).contains(needle));
    }

    public RealmQuery<E> isNull(String field) {
        Prop p = schema.prop(field, Kind.STRING, Kind.DATE, Kind.LINK, Kind.INTEGER, Kind.DOUBLE, Kind.BOOLEAN);
        if (!p.nullable) throw new IllegalArgumentException("Field '" + field + "' is not nullable.");
        return add(p, v -> v == null);
    }

    public RealmQuery<E> greaterThan(String field, double value) {
        return range(field, value, Kind.DOUBLE, 1, false);
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return range(field, (long) value, Kind.INTEGER, 1, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return range(field, value, Kind.DATE, 1, true);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return range(field, value, Kind.DATE, -1, false);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return range(field, value, Kind.DATE, -1, true);
    }

    /** Keeps rows whose non-null field compares to value with the given sign (or equals it, if allowed). */
    private RealmQuery<E> range(String field, Object value, Kind kind, int sign, boolean orEqual) {
        Prop p = schema.prop(field, kind);
        if (value == null) throw new IllegalArgumentException("Date value in query criteria must not be null.");
        return add(p, v -> {
            int c = v == null ? 0 : compare(v, value);
            return v != null && (c == 0 ? orEqual : Integer.signum(c) == sign);
        });
    }

    /** Strings sort case-insensitively; nulls come first when ascending. The sort is stable. */
    public RealmQuery<E> sort(String field, Sort sortOrder) {
        Prop p = schema.prop(field, Kind.STRING, Kind.INTEGER, Kind.DOUBLE, Kind.BOOLEAN, Kind.DATE);
        if (sortOrder == null) throw new IllegalArgumentException("Non-null 'sortOrder' required.");
        Comparator<Object> c = (a, b) -> {
            Object x = p.get(a), y = p.get(b);
            return x == null || y == null ? (x == null ? (y == null ? 0 : -1) : 1) : compare(x, y);
        };
        order = sortOrder == Sort.ASCENDING ? c : c.reversed();
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof String) return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        if (a instanceof Integer || a instanceof Long) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        if (a instanceof Double) return Double.compare((Double) a, ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** The matching stored objects, in insertion order unless sorted. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (Object row : ObjectStore.STORE.rows(type)) {
            boolean ok = true;
            for (int i = 0; ok && i < conditions.size(); i++) ok = conditions.get(i).test(row);
            if (ok) out.add((E) row);
        }
        if (order != null) out.sort((Comparator<? super E>) order);
        return out;
    }

    /** Live results: a later change to this builder does not affect them. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, new RealmQuery<>(this));
    }

    /** The first match (in sort order, if sorted), or null. */
    public E findFirst() {
        realm.checkOpen();
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        realm.checkOpen();
        return evaluate().size();
    }
}
