package pearson.distribution;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Membership ignores case because every element is wrapped in CaseInsensitiveKey.
 */
public class CaseInsensitiveSet implements Set {

    private final Set<CaseInsensitiveKey> keys;

    public CaseInsensitiveSet() {
        keys = new HashSet<CaseInsensitiveKey>();
    }

    public CaseInsensitiveSet(final Collection<String> collection) {
        this();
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
        return keys.contains(new CaseInsensitiveKey(key.toString()));
    }

    @Override
    public Iterator<String> iterator() {
        // Iterates over a fresh copy, so removing through the iterator leaves this set unchanged.
        return toStringSet().iterator();
    }

    @Override
    public Object[] toArray() {
        return toStringSet().toArray();
    }

    @Override
    public Object[] toArray(Object[] tArray) {
        return toStringSet().toArray(tArray);
    }

    @Override
    public boolean add(Object key) {
        // Only String elements are accepted; anything else throws ClassCastException.
        return addKey((String) key);
    }

    public boolean addKey(String key) {
        return keys.add(new CaseInsensitiveKey(key));
    }

    @Override
    public boolean remove(Object key) {
        return keys.remove(new CaseInsensitiveKey(key.toString()));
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
        // The argument is converted to case-insensitive keys first, so retention ignores case.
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

        for (CaseInsensitiveKey key : keys) {
            set.add(key.toString());
        }

        return set;
    }

    /**
     * Elements are converted by toString, so non-String values are also accepted; a null element
     * throws NullPointerException.
     */
    private static Set<CaseInsensitiveKey> toKeys(final Collection<?> strings) {
        Set<CaseInsensitiveKey> keys = new HashSet<CaseInsensitiveKey>(strings.size());

        for (Object key : strings) {
            keys.add(new CaseInsensitiveKey(key.toString()));
        }

        return keys;
    }

}
