/*
 * Keeps a HashSet of CaseInsensitiveString and converts each argument with toString before
 * delegating to it, so lookups and bulk operations accept any objects and match them by their
 * string form. Elements come back as strings: the iterator converts them lazily over the backing
 * set, while toArray works on a fresh copy.
 */
package pearson.distribution;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import vue.exam.core.util.CaseInsensitiveString;

/**
 * Membership ignores case because every element is wrapped in CaseInsensitiveString.
 */
public class CaseInsensitiveSet implements Set {

    private final Set<CaseInsensitiveString> keys;

    public CaseInsensitiveSet() {
        keys = new HashSet<CaseInsensitiveString>();
    }

    public CaseInsensitiveSet(final Collection<String> collection) {
        this();
        // Converts the collection through toKeys first, so strings that differ only in case
        // collapse into one element.
        keys.addAll(toKeys(collection));
    }

    @Override
    public int size() {
        return keys.size();
    }

    @Override
    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public boolean contains(Object key) {
        // A null argument throws NullPointerException from toString.
        return keys.contains(new CaseInsensitiveString(key.toString()));
    }

    @Override
    public Iterator<String> iterator() {
        // Iterates over the backing keys, so removing through the iterator removes from this set.
        final Iterator<CaseInsensitiveString> it = keys.iterator();
        return new Iterator<String>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public String next() {
                return it.next().toString();
            }

            @Override
            public void remove() {
                it.remove();
            }
        };
    }

    @Override
    public Object[] toArray() {
        // The array is filled from a new string set, so changing it never affects this set.
        return toStringSet().toArray();
    }

    @Override
    public Object[] toArray(Object[] tArray) {
        return toStringSet().toArray(tArray);
    }

    @Override
    public boolean add(Object key) {
        // Casts to String, so a non-String element throws ClassCastException, unlike contains and
        // remove, which accept any object by its toString.
        return addKey((String) key);
    }

    public boolean addKey(String key) {
        return keys.add(new CaseInsensitiveString(key));
    }

    @Override
    public boolean remove(Object key) {
        return keys.remove(new CaseInsensitiveString(key.toString()));
    }

    @Override
    public boolean containsAll(Collection collection) {
        return keys.containsAll(toKeys(collection));
    }

    @Override
    public boolean addAll(Collection keyStrings) {
        return keys.addAll(toKeys(keyStrings));
    }

    @Override
    public boolean retainAll(Collection collection) {
        // The argument is converted first, so an element is retained when the collection holds a
        // string equal to it ignoring case.
        return keys.retainAll(toKeys(collection));
    }

    @Override
    public boolean removeAll(Collection keyStrings) {
        return keys.removeAll(toKeys(keyStrings));
    }

    @Override
    public void clear() {
        keys.clear();
    }

    private Set<String> toStringSet() {
        Set<String> set = new HashSet<String>(keys.size());

        for (CaseInsensitiveString key : keys) {
            set.add(key.toString());
        }

        return set;
    }

    private static Set<CaseInsensitiveString> toKeys(final Collection<?> strings) {
        Set<CaseInsensitiveString> keys = new HashSet<CaseInsensitiveString>(strings.size());

        for (Object key : strings) {
            // Any element type works: an Integer 5 becomes a key built from "5".
            keys.add(new CaseInsensitiveString(key.toString()));
        }

        return keys;
    }

}
