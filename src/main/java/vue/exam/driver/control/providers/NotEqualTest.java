package vue.exam.driver.control.providers;

/**
 * A simple operator for non-zero values.
 *
 */
final class NotEqualTest extends ComparisonOperator {

    /**
     * Creates a new instance to determine if a value is non-zero.
     */
    NotEqualTest() {
        super("NEQ");
    }

    /**
     * Returns true for a non-zero value.
     *
     * @see ComparisonOperator#matches(int)
     */
    @Override
    protected final boolean matches(int i) {
        // The operator name is NEQ but the test is against zero only, e.g. matches(-3) and
        // matches(5) are true, matches(0) is false.
        return i != 0;
    }
}
