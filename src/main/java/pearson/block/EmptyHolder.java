/*
 * Declares an empty final class with no fields or methods.
 */
package pearson.block;

final class EmptyHolder {}
