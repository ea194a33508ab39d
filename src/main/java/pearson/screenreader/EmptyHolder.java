/*
 * Declares a package-private final class with no members.
 */
package pearson.screenreader;

final class EmptyHolder {
}
