/*
 * Keeps an ordered list of strings in which lookups ignore case. Each string is stored wrapped in
 * CaseInsensitiveString, whose equals compares with compareToIgnoreCase, and is unwrapped with
 * toString on the way out. Writes wrap the incoming strings and hand them to an ArrayList. Reads
 * such as get, iterator, subList and toArray copy the stored values back into plain strings.
 * Duplicates are kept, including ones that differ only in case, since nothing checks for them.
 */
package vue.exam.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class BoundedSet implements List<String> {

    /**
     * Backing list; its order is the order callers see, and every element in it is non-null.
     */
    private final List<CaseInsensitiveString> elements;

    public BoundedSet() {
        elements = new ArrayList<>(0);
    }

    public BoundedSet(int size) {
        elements = new ArrayList<>(size);
    }

    /**
     * A null collection fails on c.size(), and a null element makes the CaseInsensitiveString
     * constructor throw IllegalArgumentException.
     */
    public BoundedSet(Collection<String> c) {
        this(c.size());
        for (String s : c)
            elements.add(new CaseInsensitiveString(s));
    }

    @Override
    public final boolean add(String s) {
        if (s == null) {
            throw new NullPointerException("Null: element");
        }
        return elements.add(new CaseInsensitiveString(s));
    }

    @Override
    public final void add(int index, String element) {
        // 0..size() is accepted, so inserting at index size(), or into an empty list, appends.
        if (index < 0 || index > elements.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + elements.size());
        }
        if (element == null) {
            throw new NullPointerException("Null: element");
        }
        elements.add(index, new CaseInsensitiveString(element));
    }

    @Override
    public final boolean addAll(Collection<? extends String> c) {
        if (c == null) {
            throw new NullPointerException("Null: collection");
        }
        // Every string is wrapped before any is added. A null element in c therefore throws
        // IllegalArgumentException from the wrapper and leaves the list unchanged.
        Collection<CaseInsensitiveString> inserts = new ArrayList<>(elements.size());
        for (String s : c) {
            inserts.add(new CaseInsensitiveString(s));
        }
        return elements.addAll(inserts);
    }

    @Override
    public final boolean addAll(int index, Collection<? extends String> c) {
        // Same index rule as add(int, String): index size() appends.
        if (index < 0 || index > elements.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + elements.size());
        }
        if (c == null) {
            throw new NullPointerException("Null: collection");
        }
        Collection<CaseInsensitiveString> inserts = new ArrayList<>(elements.size());
        for (String s : c) {
            inserts.add(new CaseInsensitiveString(s));
        }
        return elements.addAll(index, inserts);
    }

    @Override
    public final void clear() {
        elements.clear();
    }

    @Override
    public final boolean contains(Object o) {
        if (o == null) {
            throw new NullPointerException("Null: element");
        }
        if (!(o instanceof String)) {
            throw new ClassCastException("Element must be instance of String");
        }
        // ArrayList.contains uses equals, so a list holding "Apple" answers true for "APPLE".
        return elements.contains(new CaseInsensitiveString((String) o));
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
        if (c == null) {
            throw new NullPointerException("Null: collection");
        }
        Collection<CaseInsensitiveString> inserts = new ArrayList<>(elements.size());
        for (Object o : c) {
            // Elements are cast without a type check, so a non-String element throws
            // ClassCastException and a null one throws IllegalArgumentException.
            inserts.add(new CaseInsensitiveString((String) o));
        }
        return elements.containsAll(inserts);
    }

    @Override
    public final String get(int index) {
        checkIndex(index);
        // Returns the string exactly as it was added, for example "Apple" even though
        // contains("APPLE") found it.
        return elements.get(index).toString();
    }

    @Override
    public final int indexOf(Object o) {
        if (o == null) {
            throw new NullPointerException("Null: element");
        }
        if (!(o instanceof String)) {
            throw new ClassCastException("element must be instance of String");
        }
        // Gives the first position equal ignoring case, or -1 if there is none. With ["a", "B",
        // "b"], indexOf("b") is 1, while lastIndexOf("b") below is 2.
        return elements.indexOf(new CaseInsensitiveString(o.toString()));
    }

    @Override
    public final boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public final Iterator<String> iterator() {
        // The iterator walks a copy, so its remove changes only the copy, and later changes to
        // this list are not seen by it.
        List<String> strings = new ArrayList<>(elements.size());
        for (CaseInsensitiveString s : elements) {
            strings.add(s.toString());
        }
        return strings.iterator();
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o == null) {
            throw new NullPointerException("Null: element");
        }
        if (!(o instanceof String)) {
            throw new ClassCastException("element must be instance of String");
        }
        return elements.lastIndexOf(new CaseInsensitiveString(o.toString()));
    }

    @Override
    public final ListIterator<String> listIterator() {
        List<String> strings = new ArrayList<>(elements.size());
        for (CaseInsensitiveString s : elements) {
            strings.add(s.toString());
        }
        return strings.listIterator();
    }

    @Override
    public final ListIterator<String> listIterator(int index) {
        checkIndex(index);
        List<String> strings = new ArrayList<>(elements.size());
        for (CaseInsensitiveString s : elements) {
            strings.add(s.toString());
        }
        return strings.listIterator(index);
    }

    /**
     * Accepts 0 to size()-1, the positions of existing elements. With three elements, index 3
     * throws, and on an empty list every index throws.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= elements.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + elements.size());
        }
    }

    @Override
    public final boolean remove(Object o) {
        if (o == null) {
            throw new NullPointerException("Null: element");
        }
        if (!(o instanceof String)) {
            throw new ClassCastException("element must be instance of String");
        }
        // Removes only the first match ignoring case, so ["x", "X"] with remove("x") leaves ["X"].
        return elements.remove(new CaseInsensitiveString(o.toString()));
    }

    @Override
    public final String remove(int index) {
        this.checkIndex(index);
        return elements.remove(index).toString();
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        if (c == null) {
            throw new NullPointerException("Null: collection");
        }
        Collection<CaseInsensitiveString> insensitiveStrings = new ArrayList<>(elements.size());
        for (Object o : c) {
            if (!(o instanceof String)) {
                throw new ClassCastException("element must be instance of String");
            }
            insensitiveStrings.add(new CaseInsensitiveString((String) o));
        }
        // Drops every stored element that matches any string of c ignoring case, all occurrences
        // included.
        return elements.removeAll(insensitiveStrings);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        if (c == null) {
            throw new NullPointerException("Null: collection");
        }
        Collection<CaseInsensitiveString> insensitiveStrings = new ArrayList<>(elements.size());
        for (Object o : c) {
            if (!(o instanceof String)) {
                throw new ClassCastException("element must be instance of String");
            }
            insensitiveStrings.add(new CaseInsensitiveString((String) o));
        }
        // Keeps only the elements that match some string of c ignoring case; a c with no match
        // empties the list.
        return elements.retainAll(insensitiveStrings);
    }

    @Override
    public final String set(int index, String element) {
        checkIndex(index);
        if (element == null) {
            throw new NullPointerException("Null: element");
        }
        // Returns the string previously held at index, in its original case.
        return elements.set(index, new CaseInsensitiveString(element)).toString();
    }

    @Override
    public final int size() {
        return elements.size();
    }

    @Override
    public final List<String> subList(int fromIndex, int toIndex) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        }
        if (toIndex > elements.size()) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ')');
        }
        // The result is a new list, so changes to it never reach this one.
        List<String> values = new ArrayList<>(toIndex - fromIndex);
        List<CaseInsensitiveString> subList = elements.subList(fromIndex, toIndex);
        for (CaseInsensitiveString s : subList) {
            values.add(s.toString());
        }
        return values;
    }

    @Override
    public final Object[] toArray() {
        Collection<String> values = new ArrayList<>(elements.size());
        for (CaseInsensitiveString s : elements) {
            values.add(s.toString());
        }
        return values.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] a) {
        if (a == null) {
            throw new NullPointerException("Null: array");
        }
        Collection<String> values = new ArrayList<>(elements.size());
        for (CaseInsensitiveString s : elements) {
            values.add(s.toString());
        }
        return values.toArray(a);
    }

    @Override
    public final String toString() {
        // Formats through ArrayList.toString and CaseInsensitiveString.toString, for example
        // "[Abc, def]".
        return elements.toString();
    }
}
