/*
 * Checks a value and builds an error message naming the field.
 */
package pearson.profile2;

public abstract interface Validation<V>
{
    public abstract String getMessage(String fieldName);

    public abstract boolean isValid(V value);
}
