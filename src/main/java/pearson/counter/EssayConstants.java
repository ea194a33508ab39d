/*
 * Declares an empty package-private final class with no fields or methods.
 */
package pearson.counter;

final class EssayConstants {
}
