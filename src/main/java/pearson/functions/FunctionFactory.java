/*
 * Maps a FunctionType to a new StatisticFunction, reading constructor arguments by position from
 * the varargs array and casting each one to String or BigDecimal.
 */
package pearson.functions;

import java.math.BigDecimal;

public class FunctionFactory {

	private FunctionFactory() {
		super();
	}
	
	/**
	 * Arguments must follow constructor order: too few throw ArrayIndexOutOfBoundsException, and
	 * wrong types throw ClassCastException.
	 */
	public static StatisticFunction create(FunctionType ftype, Object ... params) {
		switch (ftype) {
		case SUM:
			return new SumFunction((String) params[0]);
		case AVERAGE:
			return new AverageFunction((String) params[0]);
		case VARIANCE:
			return new VarianceFunction((String) params[0]);
		case COUNT:
			return new CountFunction((String) params[0], (String) params[1]);
		case RAW_SCORE_STANDARD_DEVIATION:
			return new RawScoreStdDevFunction ((String) params[0], (String) params[1]);
		case RAW_TEST_SCORE:
			// Here the ability comes first as a BigDecimal, followed by the discrimination,
			// difficulty and guessing column names.
			return new RawTestScoreFunction ((BigDecimal) params[0], (String) params[1], (String) params[2], (String) params[3]);
		case TEST_INFORMATION:
			return new TestInformationFunction ((BigDecimal) params[0], (String) params[1], (String) params[2], (String) params[3]);
		case TEST_RELIABILITY:
			return new TestReliabilityFunction ((String) params[0], (String) params[1]);
		// Reached only by enum constants that have no case above.
		default:
			throw new IllegalArgumentException(String.format("This method does not return %s functions.", ftype.name()));
		}
		
	}
}
