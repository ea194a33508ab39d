/*
 * Wraps a Map created by reflection and rewrites every key passed to put or putAll into one
 * preferred letter case, so the delegate holds only normalized keys. containsKey, get and remove
 * first try the key exactly as given and, on a miss, retry with the key converted to the preferred
 * case. All other operations pass straight through to the delegate. For example, with UPPER,
 * put("Key", v) stores under "KEY", and get("key") misses and then finds "KEY".
 */
package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * <code>CaseInsensitiveMap</code> is a specialized {@link Map} keyed by Strings.
 * <p/>
 * Keys are normalized on insertion to a preferred {@link LetterCase}, so that
 * <code>foo.put("key", "value")</code> becomes <code>foo.put("KEY", "value")</code>
 * using the <code>LetterCase.UPPER</code> option.  Lookups try the given key first
 * and then the key in the preferred case.
 *
 * @see LetterCase
 */
public class CaseInsensitiveMap<K extends String, V> implements Map<K, V> {
    private final Map<K, V> delegate;
    private final LetterCase preferredCase;

    /**
     * Constructor takes a simple {@link Class} representation of a type implementing
     * {@link Map}.
     *
     * @param targetClass   must implement Map and have a default constructor.
     * @param preferredCase to use; never null.
     */
    public CaseInsensitiveMap(Class<? extends Map> targetClass, LetterCase preferredCase) {
        super();

        Validator.requireNonNull("clazz", targetClass);
        Validator.requireNonNull("preferredCase", preferredCase);

        this.preferredCase = preferredCase;

        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including a
            // class that cannot be instantiated, becomes an IllegalArgumentException.
            this.delegate = (Map<K, V>) targetClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("No default constructor for class " + targetClass, e);
        }
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    @Override
    public boolean containsKey(Object k) {
        // An exact hit is only possible for keys already in the preferred case, because put
        // normalizes everything it stores.
        boolean result = this.delegate.containsKey(k);

        if (!result) {
            switch (this.preferredCase) {
                case UPPER: {
                    result = this.delegate.containsKey(k.toString().toUpperCase());
                    break;
                }

                case LOWER: {
                    result = this.delegate.containsKey(k.toString().toLowerCase());
                    break;
                }
            }
        }

        return (result);
    }

    @Override
    public boolean containsValue(Object v) {
        return this.delegate.containsValue(v);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return this.delegate.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return this.delegate.equals(o);
    }

    @Override
    public V get(Object k) {
        V result = this.delegate.get(k);

        // A null result also arises when a key is mapped to null; the retry then simply repeats
        // the lookup for the normalized key.
        if (result == null) {
            switch (this.preferredCase) {
                case UPPER: {
                    result = delegate.get(k.toString().toUpperCase());
                    break;
                }

                case LOWER: {
                    result = delegate.get(k.toString().toLowerCase());
                    break;
                }
            }
        }

        return (result);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        // Keys come back in normalized form, for example KEY rather than the Key that was put.
        return this.delegate.keySet();
    }

    @Override
    public V put(K k, V v) {
        Validator.requireNonNull("key", (Object) k);

        String key = null;

        // Case conversion uses the JVM default locale, so the stored form of a key can depend on
        // it.
        switch (this.preferredCase) {
            case UPPER: {
                key = k.toUpperCase();
                break;
            }

            case LOWER: {
                key = k.toLowerCase();
                break;
            }
        }

        // When the key is already in the preferred case, the caller's own String instance is
        // stored rather than the converted copy.
        if (key.equals(k)) {
            key = k;
        }

        // The raw Map cast is needed because the normalized key is a plain String, not K.
        return ((V) ((Map) this.delegate).put(key, v));
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> t) {
        Validator.requireNonNull("t", (Object) t);

        // Each entry goes through put, so its key is normalized like a single insertion. Later
        // entries whose keys normalize alike overwrite earlier ones.
        for (Entry<? extends K, ? extends V> entry : t.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object k) {
        Validator.requireNonNull("key", k);

        V result = this.delegate.remove(k);

        if (result == null) {
            switch (this.preferredCase) {
                case UPPER: {
                    result = this.delegate.remove(k.toString().toUpperCase());
                    break;
                }

                case LOWER: {
                    result = this.delegate.remove(k.toString().toLowerCase());
                    break;
                }
            }
        }

        return (result);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Collection<V> values() {
        return this.delegate.values();
    }
}
