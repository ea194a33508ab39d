/*
 * Maps string keys to values with case-insensitive lookup. Each key is wrapped in
 * CaseInsensitiveString before it reaches a backing HashMap, and is unwrapped with toString when
 * keys are returned. get, containsKey and remove wrap their argument the same way, so "Name" and
 * "NAME" address one entry. keySet and entrySet build new HashSets on each call, so changing them
 * leaves this map alone, while values returns the backing map's own view.
 */
package vue.exam.core.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class wraps a {@link Map}, injecting a {@code String} wrapper class to place {@code String}s in a case-insensitive context.
 */
public class OrderedMap<K extends String, V> implements Map<K, V> {

    /**
     * A key keeps the case of its first put, because HashMap.put only replaces the value when an
     * equal key exists. So put("Name", 1) then put("NAME", 2) leaves key "Name" with value 2.
     */
    private final Map<CaseInsensitiveString, V> backingMap;

    public OrderedMap() {
        backingMap = new HashMap<>();
    }

    public OrderedMap(int size) {
        backingMap = new HashMap<>(size);
    }

    /**
     * Source keys that differ only in case collapse into one entry, and the value met last in the
     * source's entry iteration wins.
     */
    public OrderedMap(Map<? extends String, V> map) {
        this(map.size());
        for (Entry<? extends String, V> entry : map.entrySet())
            backingMap.put(new CaseInsensitiveString(entry.getKey()), entry.getValue());
    }

    public OrderedMap(int initialCapacity, float loadFactor) {
        backingMap = new HashMap<>(initialCapacity, loadFactor);
    }

    @Override
    public void clear() {
        backingMap.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        // Null keys are rejected here with NullPointerException, while get, put and remove use
        // IllegalArgumentException.
        if (key == null) {
            throw new NullPointerException("Null: key");
        }
        if (!(key instanceof String)) {
            throw new ClassCastException("key must be instance of " + String.class.toString());
        }
        return backingMap.containsKey(new CaseInsensitiveString(key.toString()));
    }

    @Override
    public boolean containsValue(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Null: value");
        }
        return backingMap.containsValue(value);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<CaseInsensitiveString, V>> stringVMap = backingMap.entrySet();
        Set<Entry<K, V>> entrySet = new HashSet<>(stringVMap.size());
        for (Map.Entry<CaseInsensitiveString, V> entry : stringVMap) {
            String key = entry.getKey().toString();
            // String is final, so K can only be String and this unchecked cast always holds.
            entrySet.add(new StringKeyEntry<>((K) key, entry.getValue()));
        }
        return entrySet;
    }

    @Override
    public V get(Object key) {
        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        }
        if (!(key instanceof String)) {
            throw new ClassCastException("Required parameter type of String, found " + key.getClass().getName());
        }
        CaseInsensitiveString index = new CaseInsensitiveString(key.toString());
        return backingMap.get(index);
    }

    @Override
    public boolean isEmpty() {
        return backingMap.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        Set<K> values = new HashSet<>();
        for (CaseInsensitiveString v : backingMap.keySet()) {
            values.add((K) v.toString());
        }
        return values;
    }

    @Override
    public V put(K key, V value) {
        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        }
        CaseInsensitiveString index = new CaseInsensitiveString(key);
        return backingMap.put(index, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> t) {
        if (t == null) {
            throw new IllegalArgumentException("Null: t");
        }
        Set<? extends K> keys = t.keySet();
        CaseInsensitiveString index;
        for (K key : keys) {
            index = new CaseInsensitiveString(key);
            backingMap.put(index, t.get(key));
        }
    }

    @Override
    public V remove(Object key) {
        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        }
        if (!(key instanceof String)) {
            throw new ClassCastException("key must be instance of " + String.class.toString());
        }
        CaseInsensitiveString index = new CaseInsensitiveString((String) key);
        return backingMap.remove(index);
    }

    @Override
    public int size() {
        return backingMap.size();
    }

    @Override
    public Collection<V> values() {
        // Removing through this collection removes the matching entries from the map.
        return backingMap.values();
    }
}
