/*
 * Declares an empty package-private final class with no members or behavior.
 */
package pearson.validation2;

final class Placeholder {
}
