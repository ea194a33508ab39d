/*
 * Comparison operator registered as LT that matches when a comparison result is negative.
 */
package vue.exam.driver.control.providers;

final class LessThanZeroTest extends ComparisonOperator {

    LessThanZeroTest() {
        super("LT");
    }

    @Override
    protected final boolean matches(int result) {
        return result < 0;
    }
}
