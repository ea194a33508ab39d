/*
 * Defines linear or non-linear navigation, each constant carrying the lowercase name that toString
 * returns.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

public enum NavigationMode {

    LINEAR("linear"),
    NON_LINEAR("non-linear");
    private final String name;

    private NavigationMode(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Null input fails requireNonNull, and matching ignores case, so "LINEAR" gives LINEAR. A
     * string that matches nothing throws NoSuchElementException rather than returning null.
     */
    public static NavigationMode fromString(String s) {
        Validator.requireNonNull("operand", (Object) s);
        for (NavigationMode o : values()) {
            if (o.toString().equalsIgnoreCase(s)) {
                return o;
            }
        }
        throw new NoSuchElementException("Invaid Operator: " + s);
    }
}
