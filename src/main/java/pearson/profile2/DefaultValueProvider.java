/*
 * Supplies a default value of type V whenever asked.
 */
package pearson.profile2;

public abstract interface DefaultValueProvider<V>
{
    public abstract V getDefaultValue();
}
