/*
 * Pairs a non-null String key with a mutable value that may be null. Equality needs another
 * StringKeyEntry with an equal key and values that are equal or both null, so entries of other
 * Map.Entry types never compare equal.
 */
package vue.exam.core.util;

import java.util.Map;

public final class StringKeyEntry<K extends String, V>
        implements Map.Entry<K, V>
{
    private final K key;
    private V value;

    public StringKeyEntry(K key, V value)
    {
        super();

        if (key == null)
        {
            throw new IllegalArgumentException("Null: key");
        }

        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof StringKeyEntry))
        {
            return (false);
        }

        StringKeyEntry entry = (StringKeyEntry) o;

        if (!this.key.equals(entry.key))
        {
            return (false);
        }
        else
        {
            Object thisValue = this.getValue();
            Object thatValue = entry.getValue();

            // Identical references, including two nulls, count as equal before equals is tried.
            if (thisValue == thatValue || (thisValue != null && thisValue.equals(thatValue)))
            {
                return (true);
            }
            else
            {
                return (false);
            }
        }
    }

    @Override
    public final K getKey()
    {
        return (this.key);
    }

    @Override
    public final V getValue()
    {
        return (this.value);
    }

    @Override
    public final int hashCode()
    {
        int result = 17;

        // Key "a" (hash 97) with a null value gives 37*17+97 = 726, then 37*726+0 = 26862.
        result = 37 * result + this.key.hashCode();

        result = 37 * result + ((value == null) ? 0 : value.hashCode());

        return (result);
    }

    /**
     * Replaces the value of this entry.
     *
     * @param v to set.
     * @return older value.
     */
    @Override
    public final V setValue(V v)
    {
        // The previous value, possibly null, is returned to the caller.
        Object temp = this.value;

        this.value = v;

        return ((V) (temp));
    }
}
