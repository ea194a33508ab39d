package pearson.results;

import javax.xml.namespace.QName;

/**
 * A store of recorded results, queried by key.
 *
 * @param <K> the key type
 */
public interface KeyedStore<K>
{
    /**
     * Returns the value found under the key, as the given return type.
     */
    Object get(K key, QName returnType);

    /**
     * Returns true when the store holds a value under the key.
     */
    boolean has(K key);
}
