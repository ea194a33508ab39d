/*
 * Declares an empty package-private final class with no members.
 */
package pearson.author;

final class ResponseFormats {
}
