/*
 * Declares a final, package-private class with no fields, methods or behavior.
 */
package pearson.webutil;

final class ReservedHolder {
}
