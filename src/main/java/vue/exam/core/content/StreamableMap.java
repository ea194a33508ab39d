/*
 * Wraps a HashMap and forwards the Map operations to it, but put accepts only keys and values that
 * are Streamable or Serializable. stream writes a type tag with version 1, the entry count, then
 * each key followed by its value. The decoding constructor accepts only version 1 and reads the
 * count and the pairs back in that order through put, so the same type rule applies again.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} backed by a {@link HashMap} whose keys and values must all be
 * {@link Streamable} or {@link Serializable}.
 */
public class StreamableMap<K, V> implements Map<K, V>, Streamable {

    private final Map<K, V> map;

    public StreamableMap() {
        this.map = new HashMap<K, V>();
    }

    public StreamableMap(final Map<K, V> m) {
        this.map = new HashMap<K, V>(m.size());
        // putAll routes each entry through put, so a source map with one unacceptable entry throws
        // IllegalStateException, possibly after earlier entries were already added.
        this.putAll(m);
    }

    public StreamableMap(final int initialCapacity) {
        this.map = new HashMap<K, V>(initialCapacity);
    }

    public StreamableMap(final int initialCapacity, final float loadFactor) {
        this.map = new HashMap<K, V>(initialCapacity, loadFactor);
    }

    public
    StreamableMap(final ObjectStreamDecoder in, final int version) throws ContentException {
        Validator.requireNonNull("decoder", in);
        if (1 != version) {
            throw new ContentException(
                    "Incompatible version: Expected 1; got " + version);
        }
        this.map = new HashMap<K,V>();
        // The count is read once as the loop limit; a count of zero gives an empty map.
        for (int i = 0, limit = in.decodeInt(); i < limit; ++i) {
            put((K)in.decodeObject(), (V)in.decodeObject());
        }
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    /**
     * Returns the backing map's own view, so removals through it act on this map.
     */
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }

    public boolean equals(Object o) {
        // Only another StreamableMap with equal contents compares equal; a plain HashMap with the
        // same entries does not.
        if (null != o && o instanceof StreamableMap
                && map.equals(((StreamableMap) o).map)) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return map.hashCode();
    }

    public V get(Object key) {
        return map.get(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public V put(K key, V value) {
        // instanceof is false for null, so a null key or value throws IllegalStateException. The
        // key is checked before the value.
        if (key instanceof Streamable || key instanceof Serializable) {
            if (value instanceof Streamable || value instanceof Serializable) {
                return map.put(key, value);
            } else {
                throw new IllegalStateException("Values must be Serializable "
                        + "or Streamable");
            }
        } else {
            throw new IllegalStateException("Keys must be Serializable or"
                    + " Streamable");
        }
    }

    public void putAll(Map<? extends K, ? extends V> t) {
        for (Entry<? extends K, ? extends V> e : t.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    public V remove(Object key) {
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    public
    void stream(final Encoder out) throws ContentException {
        Validator.requireNonNull("encoder", out);
        out.encodeType(getClass(), 1);
        out.encodeInt(size());
        for (Entry<K, V> e : entrySet()) {
            out.encodeObject(e.getKey());
            out.encodeObject(e.getValue());
        }
    }

    public Collection<V> values() {
        return map.values();
    }
}
