/*
 * Empty package-private final class with no fields or methods.
 */
package pearson.traversal2;

final class Sentinel {}
