/*
 * Declares an empty package-private final class with no members.
 */
package vue.exam.driver.control.evaluators;

final class EvaluatorMarker {
}
