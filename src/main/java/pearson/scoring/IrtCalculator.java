package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.StartEstimateType;

/**
 * Item response theory estimates of theta using a three-parameter logistic model with scaling
 * constant 1.7.
 */
public final class IrtCalculator {

    private static final Category log = Logger.getLogger(IrtCalculator.class);

    private final boolean boundTheta;
    private final boolean limitStep;
    private final ThetaEstimate initialEstimate;
    private final double minTheta;
    private final double maxTheta;
    private final StartEstimateType estimationMode;

    private final double errorTolerance;
    private final boolean absoluteInformation;
    private final int maxIterations;
    private int thetaPoints;
    private int scale;
    private RoundingMode roundingMode;

    /**
     * Constructs a new {@code IrtCalculator} object with all of the following parameters.
     * 
     * @param initialEstimate The initial estimate of {@code theta}, also used as the prior of the
     *        Bayesian estimates
     * @param minTheta The lower bound of {@code theta} for the purpose of calculating the maximum
     *        likelihood estimate
     * @param maxTheta The upper bound of {@code theta} for the purpose of calculating the maximum
     *        likelihood estimate
     * @param maxIterations The maximum number of iterations to perform when attempting to converge on a
     *        maximum likelihood estimate of {@code theta}
     * @param errorTolerance The amount of error allowed for the calculation of the maximum likelihood
     *        estimate
     * @param boundTheta Whether or not to bound the theta estimate between {@link #minTheta} and
     *        {@link #maxTheta}
     * @param estimationMode A value from the {@link StartEstimateType} enum that indicates from which
     *        point to start iterations when calculating maximum likelihood values
     * @param absoluteInformation Whether to use the negated absolute value of the information instead
     *        of the information itself
     */
    public IrtCalculator(final ThetaEstimate initialEstimate, final double minTheta, final double maxTheta, final int maxIterations, final double errorTolerance,
                         final boolean boundTheta, final StartEstimateType estimationMode, final boolean limitStep, final boolean absoluteInformation, final int thetaPoints, final RoundingMode roundingMode, final int scale) {

        if (initialEstimate == null)
            throw new IllegalArgumentException("Null: initialEstimate");
        if (minTheta > maxTheta)
            throw new IllegalArgumentException("'minTheta' Must Be Less Than 'maxTheta'");
        if (maxIterations <= 0)
            throw new IllegalArgumentException("Less Than One: maxIterations");
        // Only an upper limit is checked; zero or negative tolerance is accepted and would make
        // the grid size in estimateTheta non-positive or infinite.
        if (errorTolerance >= 1)
            throw new IllegalArgumentException("Greater Than One: errorTolerance");
        // The prior SEM is a divisor in the density heights and the Bayesian prior terms.
        Validator.requireNonZero("Initial Sem", initialEstimate.getSEM());

        this.initialEstimate = initialEstimate;
        this.minTheta = minTheta;
        this.maxTheta = maxTheta;
        this.maxIterations = maxIterations;
        this.errorTolerance = errorTolerance;
        this.boundTheta = boundTheta;
        this.absoluteInformation = absoluteInformation;
        this.estimationMode = estimationMode;
        this.limitStep = limitStep;
        this.thetaPoints = thetaPoints;
        this.roundingMode = roundingMode;
        this.scale = scale;

    }

    /**
     * Returns numThetaPoints evenly spaced values from min to max inclusive, e.g. -4..4 with 5
     * points gives -4,-2,0,2,4; one point gives just min and zero points an empty list.
     */
    public static List<Double> calculateThetaDistribution(final double min, final double max, final int numThetaPoints) {

        final double range = max - min;
        final double interval;

        final List<Double> thetaList = new LinkedList<Double>();
        interval = (numThetaPoints > 1 ? range / (numThetaPoints - 1) : range);

        // evenly spaced points starting at min
        for (int i = 0; i < numThetaPoints; i++) {
            thetaList.add(min + (i * interval));
        }

        return thetaList;

    }

    /**
     * Prior density at each grid point; note the squared difference is divided by sem squared.
     */
    public static List<Double> calculateHeightOfNormalDensityFunction(final List<Double> thetaList, final double sem, final double theta) {

        final List<Double> hList = new LinkedList<Double>();

        Double d;
        for (final Double theta1 : thetaList) {
            d = theta1;
            final double term1_Step1 = d - theta;
            final double term1_Step2 = Math.pow(term1_Step1, 2);
            final double term1_Step3 = term1_Step2 / 2;
            final double term1_Step4 = Math.pow(sem, 2);

            final double term1 = term1_Step3 / term1_Step4;

            final double term2 = 1 / (sem * Math.sqrt(2 * Math.PI));
            hList.add(term2 * Math.exp(-term1));
        }

        return hList;

    }

    /**
     * Determines the expected a posteriori estimate of {@code theta}.
     * 
     * @param responses An array of correctness values
     * @param a An array of discrimination values
     * @param b An array of difficulty values
     * @param c An array of guessing values
     * @return The theta estimate calculated from the given data using Bayes theorem.
     */
    public final ThetaEstimate calculateBayesianEAPEstimate(final boolean[] responses, final double[] a, final double[] b, final double[] c) {

        final int[] intResponses = getInts(responses);

        // build distribution
        final List<Double> thetaList;
        // The grid, its prior heights and likelihoods are index-aligned lists; the later EAP sums
        // rely on equal lengths.
        final List<Double> heightList = calculateHeightOfNormalDensityFunction(thetaList = calculateThetaDistribution(this.minTheta, this.maxTheta, this.thetaPoints), this.initialEstimate.getSEM(), this.initialEstimate
                .getTheta());

        // likelihood for each theta point of the distribution
        final List<Double> pxList = calculateLikelihoodForTheta(a, b, c, intResponses, thetaList);

        // The SEM is computed around this EAP mean, so theta must be computed first.
        final double eapTheta = calculateEAPTheta(thetaList, pxList, heightList);
        final double eapSEM = calculateEAPSEM(thetaList, pxList, heightList, eapTheta);

        final ThetaEstimate estimate = new ThetaEstimate(eapTheta, eapSEM);

        log.debug("IRTCalculator.calculateBayesianEAPEstimate returned: " + estimate);

        return estimate;
    }

    /**
     * Determines the maximum likelihood estimate of {@code theta} using the Bayesian modal algorithm.
     * 
     * @param responses An array of correctness values
     * @param a An array of discrimination values
     * @param b An array of difficulty values
     * @param c An array of guessing values
     * @return The theta estimate calculated from the given data using the Bayesian modal algorithm.
     */
    public final ThetaEstimate calculateBayesianModalEstimate(final boolean[] responses, final double[] a, final double[] b, final double[] c) {
        ThetaEstimate estimate = this.estimateTheta(this.initialEstimate.getTheta(), responses, a, b, c, true);

        if (this.boundTheta) {

            // if the calculated theta exceeds the specified maximum theta, set it to the maximum theta
            if (estimate.getTheta() > this.maxTheta) {
                // Clamping keeps the SEM and algorithm flag from the unbounded estimate.
                estimate = new ThetaEstimate(this.maxTheta, estimate.getSEM(), estimate.wasAlternativeAlgorithmUsed());
            }
            // if the calculated theta is less than the specified minimum theta, set it to the minimum theta
            else if (estimate.getTheta() < this.minTheta) {
                estimate = new ThetaEstimate(this.minTheta, estimate.getSEM(), estimate.wasAlternativeAlgorithmUsed());
            }

        }

        log.debug("CalculateBayesianModalEstimate Returned: " + estimate);

        return estimate;

    }

    /**
     * Determines the estimate of {@code theta} using the Bayesian algorithm developed by Owen, with
     * one update per response.
     * 
     * @param responses An array of correctness values
     * @param a An array of discrimination values
     * @param b An array of difficulty values
     * @param c An array of guessing values
     * @return The theta estimate calculated from the given data using Bayes theorem.
     */
    public final ThetaEstimate calculateBayesianOwensEstimate(final boolean[] responses, final double[] a, final double[] b, final double[] c) {

        ThetaEstimate previousEstimate = this.initialEstimate;
        // One update per response in order; a, b and c must be at least as long as responses.
        for (int iteration = 0; iteration < responses.length; iteration++) {

            final double previousVar = previousEstimate.getVariance();
            // A zero discrimination makes this variance infinite.
            final double varianceW = previousVar + (1d / (a[iteration] * a[iteration]));
            final double sigmaW = StrictMath.sqrt(varianceW);
            final double z = (previousEstimate.getTheta() - b[iteration]) / sigmaW;
            final double phiZ = normalDensity(z);

            checkNotNaN("x", z);
            final double q1 = 1d / (1 + (0.2316419 * StrictMath.abs(z)));

            // Polynomial approximation of the standard normal cumulative distribution for |z|,
            // mirrored for negative z on the next line.
            final double phiDistFunActuallyCUMULATIVE = 1 - (normalDensity(z) * q1 * (0.3193815 + (q1 * (-0.3565638 + q1 * (1.781478 + (q1 * (-1.821256 + (q1 * 1.330274))))))));
            double IsZ = z < 0 ? 1 - phiDistFunActuallyCUMULATIVE : phiDistFunActuallyCUMULATIVE;

            final double i_w;
            if (responses[iteration]) {
                // For a correct answer the guessing parameter enlarges the denominator; c equal to
                // 1 divides by zero.
                i_w = phiZ / (IsZ + c[iteration] / (1 - c[iteration]));
            } else {
                i_w = -phiZ / (1 - IsZ);
            }

            final double previousTheta = previousEstimate.getTheta() + (previousVar * i_w) / sigmaW;
            // If this variance goes negative the SEM below becomes NaN.
            final double varTheta = previousVar - ((previousVar * previousVar * i_w * (i_w + z)) / varianceW);
            final double sem = StrictMath.sqrt(varTheta);

            if (this.boundTheta) {

                // if the calculated theta exceeds the specified maximum theta, set it to the maximum theta
                if (previousTheta > this.maxTheta) {
                    previousEstimate = new ThetaEstimate(this.maxTheta, sem);
                }
                // if the calculated theta is less than the specified minimum theta, set it to the minimum theta
                else if (previousTheta < this.minTheta) {
                    previousEstimate = new ThetaEstimate(this.minTheta, sem);
                }
                // else, the estimate is fine
                else {
                    previousEstimate = new ThetaEstimate(previousTheta, sem);
                }
            } else {
                previousEstimate = new ThetaEstimate(previousTheta, sem);
            }
        }

        final ThetaEstimate estimate = previousEstimate;

        log.debug("IRTCalculator.calculateBayesianOwensEstimate returned: " + estimate);

        return estimate;

    }

    /**
     * Derivative of the log-likelihood in theta, scaled by 1.7; zero at the maximum likelihood
     * estimate.
     */
    private static double firstDerivative(final double theta, final boolean[] responses, final double[] a, final double[] b, final double[] c) {
        checkNotNaN("theta", theta);
        final double CONSTANT_D = 1.7;
        final double MIN = -200;
        final double MAX = 200;

        double sum_Pi = 0;
        double sum_TiPi = 0;
        double term_DaiThetaMinusBi;
        double expTerm;
        for (int i = 0; i < responses.length; i++) {
            term_DaiThetaMinusBi = (CONSTANT_D * a[i] * (theta - b[i]));

            // Clamp the exponent to keep exp within range
            if (term_DaiThetaMinusBi < MIN)
                term_DaiThetaMinusBi = MIN;
            // Bounding the exponent to ±200 keeps exp finite so the ratios never become
            // Infinity/Infinity.
            if (term_DaiThetaMinusBi > MAX)
                term_DaiThetaMinusBi = MAX;

            expTerm = StrictMath.exp(term_DaiThetaMinusBi);
            sum_Pi += ((a[i] * expTerm) / (expTerm + 1));
            if (responses[i]) {
                sum_TiPi += ((a[i] * expTerm) / (c[i] + expTerm));
            }

        }

        return (-(CONSTANT_D * sum_Pi) + (CONSTANT_D * sum_TiPi));

    }

    /**
     * Determines the maximum likelihood estimate of {@code theta} using the Newton-Raphson method.
     * 
     * @param previousEstimate The {@code theta} estimate obtained from the previous examinee response.
     * @param responses An array of correctness values
     * @param a An array of discrimination values
     * @param b An array of difficulty values
     * @param c An array of guessing values
     * @return The {@code theta} estimate calculated from the given data.
     * @see StartEstimateType
     */
    public final ThetaEstimate calculateMaximumLikelihood(final ThetaEstimate previousEstimate, final boolean[] responses, final double[] a, final double[] b, final double[] c) {

        double previousTheta;

        Validator.requireNonNull("previousEstimate", previousEstimate);
        checkNotNaN("Previous Theta", previousEstimate.getTheta());

        switch (this.estimationMode) {
            case PREVIOUS_ESTIMATE:
                previousTheta = previousEstimate.getTheta();
                break;
            case BISECTION_ESTIMATE:

                double lowerBound, upperBound;
                lowerBound = this.minTheta;
                upperBound = this.maxTheta;

                final int MAX_BISECTION_ITERATIONS = 5;

                // start at zero
                previousTheta = 0;

                // Bisection is tried only when the derivative changes sign over [minTheta,
                // maxTheta]; otherwise iteration starts at 0.
                double f_Lower = firstDerivative(lowerBound, responses, a, b, c);
                final double f_Upper = firstDerivative(upperBound, responses, a, b, c);

                // Is there a root between the upper and lower bounds?
                if ((f_Lower * f_Upper) <= 0) {

                    double f_Mid;
                    // Five halvings starting from 0 rather than the interval midpoint; the result
                    // is only a starting point for Newton-Raphson.
                    for (int k = 0; k < MAX_BISECTION_ITERATIONS; k++) {
                        f_Mid = firstDerivative(previousTheta, responses, a, b, c);
                        // is the root to be found between the lower range and the midpoint?
                        if ((f_Mid * f_Lower) > 0) {
                            lowerBound = previousTheta;
                            f_Lower = f_Mid;
                            // adjust lower range and find new midpoint
                            previousTheta = (lowerBound + upperBound) / 2d;
                        } else {
                            upperBound = previousTheta;
                            // adjust upper range and find new midpoint
                            previousTheta = (lowerBound + upperBound) / 2d;
                        }

                    }

                }
                break;
            default:
                // A null estimationMode throws NullPointerException from the switch before
                // reaching here.
                throw new IllegalArgumentException("unexpected estimation mode: " + this.estimationMode);
        }

        ThetaEstimate estimate = this.estimateTheta(previousTheta, responses, a, b, c, false);

        if (this.boundTheta) {

            // if the calculated theta exceeds the specified maximum theta, set it to the maximum theta
            if (estimate.getTheta() > this.maxTheta) {
                estimate = new ThetaEstimate(this.maxTheta, estimate.getSEM(), estimate.wasAlternativeAlgorithmUsed());
            }
            // if the calculated theta is less than the specified minimum theta, set it to the minimum theta
            else if (estimate.getTheta() < this.minTheta) {
                estimate = new ThetaEstimate(this.minTheta, estimate.getSEM(), estimate.wasAlternativeAlgorithmUsed());
            }

        }

        log.debug("CalculateMaximumLikelihood Returned: " + estimate);

        return estimate;
    }

    // Newton-Raphson estimate of theta; falls back to a grid search of the likelihood when it does not
    // converge or ends outside the theta bounds
    final ThetaEstimate estimateTheta(double theta, final boolean[] responses, final double[] a, final double[] b, final double[] c, final boolean bayesian) {

        // After computing the info value, this is set to the newest estimate of theta
        double newTheta;
        double info = 0;
        double score = 0;

        boolean alternateAlgorithmUsed = false;
        boolean converged = false;
        boolean outOfBounds = false;

        checkNotNaN("Theta", theta);

        // iterate a few times
        for (int iterCount = 0; iterCount < this.maxIterations; iterCount++) {

            score = firstDerivative(theta, responses, a, b, c);
            if (bayesian) {
                // The Bayesian path adds a normal prior centred on the initial theta, so the mode
                // is pulled toward it.
                score -= (theta - this.initialEstimate.getTheta()) / this.initialEstimate.getVariance();
            }

            info = information(theta, responses, a, b, c);
            if (bayesian) {
                info -= 1d / this.initialEstimate.getVariance();
            }
            final double stepSize = score / info;

            // NaN arises from 0/0, e.g. zero information with zero score; the loop then exits
            // unconverged and the grid search runs.
            if (Double.isNaN(stepSize))
                break;

            // With limitStep a single Newton move is capped at one unit of theta either way.
            newTheta = this.limitStep ? theta - StrictMath.min(1, StrictMath.max(stepSize, -1)) : theta - stepSize;

            // Convergence is judged on the step size before limiting, while the applied step may
            // have been capped.
            if (StrictMath.abs(stepSize) <= this.errorTolerance) {

                theta = newTheta;
                converged = true;
                break;

            } else
                theta = newTheta;

        }

        outOfBounds = (theta < this.minTheta || theta > this.maxTheta);

        ThetaEstimate estimate;
        if (!converged || outOfBounds) {

            final int[] intResponses = getInts(responses);
            double minGridValue = this.minTheta, maxGridValue = this.maxTheta, gridIncrement;

            // At least 61 grid steps; a finer tolerance raises it, e.g. range 8 with tolerance
            // 0.01 gives 800 steps.
            int gridSize = 61;

            final double value = (maxGridValue - minGridValue) / this.errorTolerance;
            if (value > gridSize)
                gridSize = (int) Math.ceil((maxGridValue - minGridValue) / this.errorTolerance);

            gridIncrement = (maxGridValue - minGridValue) / gridSize;

            theta = minGridValue;
            // Double.MIN_VALUE is the smallest positive double, so a likelihood of exactly zero
            // everywhere leaves theta at minGridValue.
            double optValue = Double.MIN_VALUE;
            // Floating-point accumulation may stop one step short of maxGridValue.
            for (double thetaEstValue = minGridValue, estValue; thetaEstValue <= maxGridValue; thetaEstValue += gridIncrement) {
                estValue = likelihood(thetaEstValue, a, b, c, intResponses);

                // Find maximum of the discrete "grid" points
                if (estValue > optValue) {
                    optValue = estValue;
                    theta = thetaEstValue;
                }
            }

            // The grid estimate uses the non-Bayesian information even when called on the Bayesian
            // path.
            final double sem = 1d / StrictMath.sqrt(StrictMath.abs(information(theta, responses, a, b, c)));

            alternateAlgorithmUsed = true;
            estimate = new ThetaEstimate(theta, sem, alternateAlgorithmUsed);

        } else {

            final double sem = 1d / StrictMath.sqrt(StrictMath.abs(info));
            estimate = new ThetaEstimate(theta, sem, alternateAlgorithmUsed);

        }

        return estimate;

    }

    /**
     * Calculates the normal density function using {@code x} as the parameter value.
     * 
     * @param x The value whose normal density tranformation should be calculated
     * @return The normal density transformed value of the given parameter
     * @throws IllegalArgumentException if {@code x} is {@code NaN}
     */
    static double normalDensity(final double x) {
        checkNotNaN("x", x);
        final double INV_SQRT_2_PI = 0.398942280401433;

        return INV_SQRT_2_PI * StrictMath.exp(-.5d * (x * x));
    }

    private double information(final double theta, final boolean[] responses, final double[] a, final double[] b, final double[] c) {
        checkNotNaN("theta", theta);

        double sum_Pi = 0;

        double sum_TiPi = 0;
        double aBarTheta;
        double expABAR;

        final double MIN = -200;
        final double MAX = 200;
        final double CONSTANT_D = 1.7;

        for (int i = 0; i < responses.length; i++) {
            aBarTheta = CONSTANT_D * a[i] * (theta - b[i]);
            // Clamp the exponent to keep exp within range

            if (aBarTheta < MIN)
                aBarTheta = MIN;
            if (aBarTheta > MAX)
                aBarTheta = MAX;

            expABAR = StrictMath.exp(aBarTheta);
            sum_Pi += (a[i] * a[i] * expABAR / ((expABAR + 1) * (expABAR + 1)));

            // Terms with c of zero contribute nothing, so they are skipped.
            if (responses[i] && c[i] != 0) {
                sum_TiPi += ((a[i] * a[i] * c[i] * expABAR) / ((c[i] + expABAR) * (c[i] + expABAR)));
            }

        }
        // 2.89 is 1.7 squared, matching the constant used in the derivative.
        final double CONSTANT_D2 = 2.89;

        final double I = (-(CONSTANT_D2 * sum_Pi) + (CONSTANT_D2 * sum_TiPi));
        // With absoluteInformation the value is forced non-positive, keeping Newton steps in the
        // ascending direction.
        return this.absoluteInformation ? -StrictMath.abs(I) : I;

    }

    public final double getMaximumTheta() {
        return this.maxTheta;
    }

    public final double getMinimumTheta() {
        return this.minTheta;
    }

    public static int[] getInts(final boolean[] responses) {
        final int[] responseInts = new int[responses.length];
        for (int i = 0; i < responseInts.length; i++) {
            responseInts[i] = responses[i] ? 1 : 0;
        }

        return responseInts;
    }

    /**
     * Calculates the likelihood values for the given theta values.
     * 
     * @param a the discriminations of the current set of items
     * @param b the difficulties of the current set of items
     * @param c the guessings of the current set of items
     * @param intResponses the int-converted correctness of the current set of items
     * @param thetaList a list of theta values for which to generate likelihood values
     * @return a list of likelihood values for each theta value provided
     */
    public static List<Double> calculateLikelihoodForTheta(final double[] a, final double[] b, final double[] c, final int[] intResponses, final List<Double> thetaList) {
        final List<Double> pxList = new LinkedList<Double>();
        Double d;
        for (final Double theta : thetaList) {
            d = theta;
            pxList.add(likelihood(d, a, b, c, intResponses));
        }

        return pxList;

    }

    /**
     * Takes in a long list of items
     * 
     * @param thetaList coordinates x for the density distribution
     * @param pxList coordinates y for the density distribution
     * @param heightList value h
     * @return returns the one computed eapTheta
     */
    public final double calculateEAPTheta(final List<Double> thetaList, final List<Double> pxList, final List<Double> heightList) {
        BigDecimal A, B, sA, sB;
        // Accumulators start at the configured scale; the terms added keep the exact binary value
        // of each double product.
        B = sA = sB = sA = new BigDecimal(0).setScale(this.scale, this.roundingMode);

        for (int i = 0; i < thetaList.size(); i++) {
            A = new BigDecimal(thetaList.get(i) * pxList.get(i) * heightList.get(i));
            B = new BigDecimal(pxList.get(i) * heightList.get(i));
            sA = sA.add(A);
            sB = sB.add(B);
        }

        // Division by a zero total, when every product is zero, throws ArithmeticException.
        return sA.divide(sB, this.scale, this.roundingMode).doubleValue();

    }

    /**
     * Takes in a long list of items and factors it with eapTheta to compute the eapSem
     * 
     * @param thetaList coordinates x for the density distribution
     * @param pxList coordinates y for the density distribution
     * @param heightList value h
     * @return returns the one computed eapSem
     */
    public final double calculateEAPSEM(final List<Double> thetaList, final List<Double> pxList, final List<Double> heightList, final double eapTheta) {
        BigDecimal A, B, sA, sB;
        B = sA = sB = sA = new BigDecimal(0).setScale(this.scale, this.roundingMode);

        for (int i = 0; i < thetaList.size(); i++) {
            A = new BigDecimal(Math.pow((thetaList.get(i) - eapTheta), 2) * pxList.get(i) * heightList.get(i));
            B = new BigDecimal(pxList.get(i) * heightList.get(i));
            sA = sA.add(A);
            sB = sB.add(B);
        }

        return (Math.sqrt(sA.divide(sB, this.scale, this.roundingMode).doubleValue()));
    }

    /**
     * Function that generates likelihood curve px
     * 
     * @param theta theta value (graphed on the horizontal axis)
     * @param a the discrimination of the current set of items
     * @param b the difficulty of the current set of items
     * @param c the guessing of the current set of items
     * @param intResponses the int-converted correctness of the current set of items
     * @return returns a likelihood value (the corresponding y to given x on the px curve)
     */
    static double likelihood(final double theta, final double[] a, final double[] b, final double[] c, final int[] intResponses) {

        double probabilityCorrect;
        double probabilityIncorrect = 1;

        int intResponse;

        for (int iteration = 0; iteration < intResponses.length; iteration++) {
            // update IRT parameters for the current item
            final double discriminationParameter = a[iteration];
            final double difficultyParameter = b[iteration];
            final double guessingParameter = c[iteration];
            intResponse = intResponses[iteration];

            // Calculate probabilities for current IRT parameters
            probabilityCorrect = guessingParameter
                    + ((1d - guessingParameter) * (StrictMath.exp((1.7 * discriminationParameter) * (theta - difficultyParameter)) / (StrictMath.exp((1.7 * discriminationParameter)
                            * (theta - difficultyParameter)) + 1)));

            // multiply in the probability of the observed response
            if (intResponse == 1) {
                probabilityIncorrect *= probabilityCorrect;
            } else {
                probabilityIncorrect *= (1 - probabilityCorrect);
            }
        }
        return probabilityIncorrect;
    }

    /**
     * Checks if a double value is {@link Double#NaN NaN} and throws an {@link IllegalArgumentException}
     * with the given name if so, e.g. "NaN is not an acceptable input value for x".
     * 
     * @param name The name to be included in an error message if the given value is NaN
     * @param d The value to be evaluated
     * @throws IllegalArgumentException An error message containing the given parameter name is provided if a NaN is encountered
     */
    static void checkNotNaN(final String name, final double d) {
        if (Double.isNaN(d))
            throw new IllegalArgumentException("NaN is not an acceptable input value for " + name);
    }
}
