/*
 * Comparison operator labelled "GTE" that matches when the comparison result is zero or positive.
 */
package vue.exam.driver.control.providers;

final class GreaterOrEqualOperator extends ComparisonOperator {
	
	GreaterOrEqualOperator() {
		super("GTE");
	}

	@Override
	protected final boolean matches(int compResult) {
		return compResult >= 0;
	}

}
