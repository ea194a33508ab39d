/*
 * Declares an empty final class, visible only within this package, that holds no state or
 * behavior.
 */
package vue.exam.driver.control.providers.ordering;

final class OrderingPlaceholder {}
