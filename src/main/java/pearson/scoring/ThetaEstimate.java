package pearson.scoring;

/**
 * Represents a theta ability estimate including standard error of measurement
 * in IRT Theta scale units.
 */
public class ThetaEstimate {

	/**
	 * The theta estimate
	 */
	private final double theta;
	
	/**
	 * The standard error of measurement.
	 */
	private final double sem;
	
	/**
	 * Indicates whether an alternative algorithm was employed.
	 */
	private final boolean alternativeAlgorithmUsed;

	/**
	 * Ctor
	 * @param theta the theta estimate.
	 * @param sem the standard error of measurement.
	 */
	public ThetaEstimate(double theta, double sem) {
		// NaN is rejected in both constructors, so every getter returns a non-NaN value.
		IrtCalculator.checkNotNaN("theta", theta);
		IrtCalculator.checkNotNaN("SEM", sem);
		this.theta = theta;
		this.sem = sem;
		// This constructor always records that the primary algorithm was used.
		this.alternativeAlgorithmUsed = false;
	}

	/**
	 * Ctor
	 * @param theta the theta estimate.
	 * @param sem the standard error of measurement.
	 * @param alternativeAlgorithmUsed Specify <code>true</code> if an 
	 * alternative algorithm was employed.
	 */
	public ThetaEstimate(double theta, double sem, boolean alternativeAlgorithmUsed) {
		IrtCalculator.checkNotNaN("theta", theta);
		IrtCalculator.checkNotNaN("SEM", sem);
		this.theta = theta;
		this.sem = sem;
		this.alternativeAlgorithmUsed = alternativeAlgorithmUsed;
	}
	
	/**
	 * Gets the standard error of measurement.
	 * @return the SEM.
	 */
	public double getSEM() {
		return sem;
	}

	/**
	 * Gets the theta estimate.
	 * @return the theta.
	 */
	public double getTheta() {
		return theta;
	}
	
	/**
	 * Gets the calculation variance.
	 * @return the square of the SEM.
	 */
	public double getVariance() {
		// For SEM 0.3 the variance is 0.09.
		return sem * sem;
	}
	/**
	 * Indicates whether an alternative theta algorithm was used to perform the calculation.
	 * @return <code>true</code> if an alternative algorithm was used, otherwise
	 * <code>false</code> if the primary algorithm was used.
	 */
	public boolean wasAlternativeAlgorithmUsed() {
		return this.alternativeAlgorithmUsed;
	}
	
	/**
	 * Overriden to provide the theta and SEM.
	 */
	@Override
	public String toString() {
		return "[Theta: " + theta + ", SEM: " + sem + "]";
	}
}
