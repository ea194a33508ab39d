/*
 * Empty package-private final class with no members or behaviour.
 */
package pearson.exam.ui;

final class StubHolder {
}
