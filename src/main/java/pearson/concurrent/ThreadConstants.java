/*
 * Declares an empty class with no fields or methods.
 */
package pearson.concurrent;

final class ThreadConstants {
}
