/*
 * Declares a package-private final class with no members.
 */
package pearson.exam;

final class EmptyHolder {
}
