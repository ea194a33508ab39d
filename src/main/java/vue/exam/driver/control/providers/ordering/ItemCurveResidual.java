/*
 * Holds an item's difficulty and observed value, and measures how far the observed value lies from
 * an expected value on a logistic curve.
 */
package vue.exam.driver.control.providers.ordering;

/**
 * Stores item residuals as calculated along the ability curve for an item.
 */
public final class ItemCurveResidual {

	private final double difficulty;
	private final double observed;

    public ItemCurveResidual(double difficulty, double observed) {
        this.difficulty = difficulty;
        this.observed = observed;
    }


    /**
     * With attempt 1, difficulty equal to expected and weight 0.2: Q is 1, expectedPc is 0.2 +
     * 0.8·0.5 = 0.6, and an observed value of 1 gives 0.4.
     */
    public final Double calculateTPC(double attempt, double expected, double weight) {
    	final double Q = StrictMath.pow(StrictMath.E, 1.7 * attempt * (difficulty - expected));
    	final double expectedPc =  weight + (1.0 - weight)*(Q/(Q+1.0));
    	return StrictMath.abs(observed - expectedPc);
    }
    
    
    @Override
    public final String toString() {
        final StringBuilder h = new StringBuilder(this.getClass().getName());
        h.append(" (");
        h.append(difficulty);
        h.append(',');
        h.append(observed);
        h.append(')');
        return h.toString();
    }
}
