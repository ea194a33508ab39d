/*
 * Declares a package-private final class with no members or behaviour.
 */
package pearson.simulation2;

final class EmptyHolder {
}
