// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import io.realm.exceptions.RealmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** JSON import by field name, with the rules of Realm 5's generated proxies. */
final class JsonImport {
    private static final Pattern DOTNET = Pattern.compile("/Date\\((-?\\d+)(?:[+-]\\d*)?\\)/");
    private static final Pattern ISO = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:T(\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?(Z|[+-]\\d{2}(?::?\\d{2})?))?");

    private JsonImport() {
    }

    /**
     * Creates (or, with update, finds by primary key and updates in place) one object. Keys the
     * JSON lacks leave the field as it is (constructor default on create); unknown keys are ignored.
     */
    static Object map(ObjectStore store, Class<?> type, JSONObject json, boolean update) throws JSONException {
        Schema s = Schema.of(type);
        Object obj = null;
        if (s.pk != null) {
            String key = s.pk.name;
            if (update && json.has(key) && !json.isNull(key)) obj = store.findByPrimaryKey(s, primaryKey(s.pk, json));
            if (obj == null) {
                if (!json.has(key)) throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + key + "'.");
                obj = store.create(type, true, json.isNull(key) ? null : primaryKey(s.pk, json));
            }
        } else {
            obj = store.create(type, false, null);
        }
        for (Schema.Prop p : s.props) {
            if (p == s.pk || !json.has(p.name)) continue;
            boolean isNull = json.isNull(p.name);
            if (isNull && !p.nullable) throw new IllegalArgumentException("Trying to set non-nullable field '" + p.name + "' to null.");
            switch (p.kind) {
                case STRING:
                    p.set(obj, isNull ? null : json.getString(p.name));
                    break;
                case INTEGER:
                    p.set(obj, isNull ? null : p.isInt() ? (Object) json.getInt(p.name) : (Object) json.getLong(p.name));
                    break;
                case DOUBLE:
                    p.set(obj, isNull ? null : json.getDouble(p.name));
                    break;
                case BOOLEAN:
                    p.set(obj, isNull ? null : json.getBoolean(p.name));
                    break;
                case DATE:
                    Object raw = isNull ? null : json.get(p.name);
                    p.set(obj, raw == null ? null : raw instanceof String ? stringToDate((String) raw) : new Date(json.getLong(p.name)));
                    break;
                case LINK:
                    p.set(obj, isNull ? null : map(store, p.target, json.getJSONObject(p.name), update));
                    break;
                default:
                    RealmList<Object> list = store.managedList(obj, p);
                    list.raw.clear();
                    store.touch();
                    if (isNull) break;
                    JSONArray array = json.getJSONArray(p.name);
                    for (int i = 0; i < array.length(); i++) {
                        list.raw.add(map(store, p.target, array.getJSONObject(i), update));
                    }
            }
        }
        return obj;
    }

    private static Object primaryKey(Schema.Prop pk, JSONObject json) throws JSONException {
        return pk.kind == Schema.Kind.STRING ? (Object) json.getString(pk.name) : (Object) json.getLong(pk.name);
    }

    /** "/Date(ms)/", a number of milliseconds, or ISO-8601 (a time needs a zone); anything else is a RealmException. */
    static Date stringToDate(String text) {
        if (text == null || text.isEmpty()) return null;
        Matcher m = DOTNET.matcher(text);
        if (m.matches()) return new Date(Long.parseLong(m.group(1)));
        if (text.matches("-?\\d+")) return new Date(Long.parseLong(text));
        m = ISO.matcher(text);
        if (!m.matches()) {
            throw new RealmException("Could not parse date: " + text);
        }
        TimeZone zone = TimeZone.getDefault();
        if (m.group(8) != null) zone = TimeZone.getTimeZone(m.group(8).equals("Z") ? "UTC" : "GMT" + m.group(8));
        Calendar c = new GregorianCalendar(zone);
        c.setLenient(false);
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        if (m.group(4) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            if (m.group(6) != null) c.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
            if (m.group(7) != null) c.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
        }
        try {
            return c.getTime();
        } catch (IllegalArgumentException e) {
            throw new RealmException("Could not parse date: " + text, e);
        }
    }
}
