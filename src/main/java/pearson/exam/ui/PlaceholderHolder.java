/*
 * Empty final class with no fields or methods, holding no state or behavior.
 */
package pearson.exam.ui;

final class PlaceholderHolder {
}
