/*
 * Declares a final, package-private class that has no fields, methods or explicit constructor.
 */
package pearson.exam.ui;

final class EmptyMarker {
}
