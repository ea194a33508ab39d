package vue.exam.core.util;

/**
 * This class is a representation of the {@link String} class, added to provide native case insensitive support.
 */
public final class CaseInsensitiveString implements Comparable<CaseInsensitiveString> {
    /**
     * Store the hashcode on declaration to improve efficiency.
     */
    private final int hash;
    private final String value;

    /**
     * Null is rejected with IllegalArgumentException, so every instance wraps a real string.
     */
    public CaseInsensitiveString(String wrappedString) {
        if (wrappedString == null) {
            throw new IllegalArgumentException("Null: wrappedString");
        }
        this.value = wrappedString;
        // keeps the hash consistent with the compareTo method: each character is folded the same way
        // compareToIgnoreCase folds it, whatever the default locale
        this.hash = value.codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).reduce(0, (h, c) -> 31 * h + c);
    }

    @Override
    public final int compareTo(CaseInsensitiveString o) {
        if (o == null) {
            throw new NullPointerException("Null: o");
        }
        // Case-folded comparison: "Apple" and "APPLE" give 0, so they are equal and share a hash,
        // while "apple" sorts before "Banana".
        return this.toString().compareToIgnoreCase(o.toString());
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // conditional catches both null and other types
        else if (!(o instanceof CaseInsensitiveString)) {
            return false;
        }
        else if (compareTo((CaseInsensitiveString) o) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        // Returns the original spelling, not a case-folded form.
        return value;
    }
}
