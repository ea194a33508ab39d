/*
 * Declares an empty package-private final class with no members.
 */
package pearson.counter;

final class EmptyPlaceholder {

}
