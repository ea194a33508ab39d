/*
 * An empty package-private final class with no fields or methods.
 */
package vue.exam.driver.control.providers.ordering;

final class OrderingUtils {}
