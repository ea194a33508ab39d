/*
 * Declares an empty package-private final class with no members or behavior.
 */
package pearson.counter;

final class Placeholder {

}
