/*
 * A package-private final class declaring no fields, methods or constructors.
 */
package pearson.ordering;

final class EmptyRules {
}
