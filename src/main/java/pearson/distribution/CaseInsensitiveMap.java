/*
 * Wraps a HashMap keyed by CaseInsensitiveString, converting each incoming key with toString
 * before a lookup, put or remove, and converting keys back to strings when keys or entries are
 * read out. It is used through the raw Map interface, but stored values keep the type V, and keys
 * given to put or putAll are cast to String.
 */
package pearson.distribution;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vue.exam.core.util.CaseInsensitiveString;

/**
 * Keys are stored wrapped in CaseInsensitiveString, so keys differing only in case share one entry.
 */
public class CaseInsensitiveMap<V> implements Map {

    private final Map<CaseInsensitiveString, V> store;

    public CaseInsensitiveMap() {
        store = new HashMap<CaseInsensitiveString, V>();
    }

    @Override
    public int size() {
        return store.size();
    }

    @Override
    public boolean isEmpty() {
        return store.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        // A null key returns false here, while get and remove call toString on the key and so
        // throw NullPointerException for null.
        return key != null && store.containsKey(new CaseInsensitiveString(key.toString()));
    }

    @Override
    public boolean containsValue(Object value) {
        return store.containsValue(value);
    }

    @Override
    public V get(Object key) {
        // Any key object is matched by its toString form, so a non-String key whose string form
        // equals a stored key finds that entry.
        return store.get(new CaseInsensitiveString(key.toString()));
    }

    /**
     *
     * @param key   key
     * @param value value
     * @return previous value associated with specified key, or null if there was no mapping for key. (A null
     * return can also indicate that the map previously associated null with key, if the implementation supports
     * null values.)
     */
    public V putValue(String key, V value) {
        // When a key differing only in case is put again, HashMap keeps the key object it already
        // holds and replaces only the value, returning the old one.
        return store.put(new CaseInsensitiveString(key), value);
    }

    @Override
    public V remove(Object key) {
        return store.remove(new CaseInsensitiveString(key.toString()));
    }

    @Override
    public void putAll(Map map) {
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;

            // Keys are cast to String here and in put, so a non-String key throws
            // ClassCastException.
            this.putValue((String) entry.getKey(), (V) entry.getValue());
        }
    }

    @Override
    public void clear() {
        store.clear();
    }

    @Override
    public Set<String> keySet() {
        Set<CaseInsensitiveString> keys = store.keySet();
        // Builds a new set, so changes to it never reach the map, whereas values() returns
        // HashMap's live view of the stored values.
        Set<String> results = new HashSet<String>(keys.size());

        for (CaseInsensitiveString key : keys) {
            results.add(key.toString());
        }

        return results;
    }

    @Override
    public Collection<V> values() {
        return store.values();
    }

    @Override
    public Set<Map.Entry<String, V>> entrySet() {
        Set<Map.Entry<CaseInsensitiveString, V>> entries = store.entrySet();
        Set<Map.Entry<String, V>> results = new HashSet<Map.Entry<String, V>>(entries.size())
        ;

        for (Map.Entry<CaseInsensitiveString, V> entry : entries) {
            // Each entry is a new SimpleEntry, so calling setValue on it leaves the map unchanged.
            results.add(new AbstractMap.SimpleEntry<String, V>(entry.getKey().toString(), entry.getValue()));
        }

        return results;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("[CaseInsensitiveMap: ");

        for (CaseInsensitiveString key : store.keySet()) {
            builder.append(key + "->" + store.get(key)).append(", ");
        }

        // Drops the trailing ", " after the last pair; on an empty map it instead drops ": " from
        // the prefix, giving "[CaseInsensitiveMap]".
        builder.delete(builder.length() - 2, builder.length());
        builder.append("]");

        return builder.toString();
    }

    public Object put(Object key, Object value) {
        return this.putValue((String) key, (V) value);
    }
}
