package pearson.functions;

/**
 * Defines the list of 'known' functions within the app
 * @see pearson.functions.FunctionFactory
 */
public enum FunctionType {
	/**
	 * Each constant must have a matching case in FunctionFactory.create, or create throws
	 * IllegalArgumentException.
	 */
	AVERAGE,
	SUM,
	COUNT,
	VARIANCE,
	TEST_INFORMATION,
	RAW_TEST_SCORE,
	RAW_SCORE_STANDARD_DEVIATION,
	TEST_RELIABILITY
}
