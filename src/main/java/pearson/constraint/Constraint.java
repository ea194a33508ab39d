/*
 * Common contract for constraints: each one reports a display name.
 */
package pearson.constraint;

public interface Constraint {
    String getName();
}
