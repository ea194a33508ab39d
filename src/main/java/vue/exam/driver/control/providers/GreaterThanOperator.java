package vue.exam.driver.control.providers;

final class GreaterThanOperator extends ComparisonOperator {

	GreaterThanOperator() {
		super("GT");
	}

	@Override
	protected final boolean matches(int compResult) {
		// A positive comparison result means the first value is greater than the second.
		return compResult > 0;
	}

}
