/*
 * Declares an empty package-private final class with no members.
 */
package pearson.debug;

final class EmptyHolder {
}
