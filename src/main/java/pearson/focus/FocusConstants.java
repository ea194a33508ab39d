/*
 * Declares an empty package-private final class with no members.
 */
package pearson.focus;

final class FocusConstants {
}
