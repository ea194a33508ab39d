/*
 * An empty package-private class with no fields or methods.
 */
package pearson.eligibility;

final class ReservedHolder {
}
