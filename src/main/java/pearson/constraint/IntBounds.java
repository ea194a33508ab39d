/*
 * Exposes an integer lower and upper bound through two accessors.
 */
package pearson.constraint;

public interface IntBounds {
    int getMinimum();

    int getMaximum();
}
