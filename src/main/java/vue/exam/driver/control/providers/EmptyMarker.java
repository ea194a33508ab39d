/*
 * Declares a package-private final class with no fields or methods.
 */
package vue.exam.driver.control.providers;

final class EmptyMarker {
}
