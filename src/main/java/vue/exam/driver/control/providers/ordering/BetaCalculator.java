/*
 * Stores a mean and a sigma once and evaluates a closed-form expression of three inputs from them,
 * using the error function, a square root and an exponential. No other state is kept, so one
 * instance can serve any number of calls.
 */
package vue.exam.driver.control.providers.ordering;

/*
 * Computes a beta weight from the configured mean and sigma.
 */
public final class BetaCalculator {

    private final double sigma;
    private final double mean;

    public BetaCalculator(final double mean, final double sigma) {
        this.mean = mean;
        this.sigma = sigma;
    }

    /**
     * The result is finite only when c is not 1 and sigma is not 0, because 1 - c and sigma
     * squared are both used as divisors.
     */
    public final double calculateBeta(final double a, final double b, final double c) {
        double sSqrd = this.sigma * this.sigma;
        double x;
        // x is the distance of b from the mean divided by sqrt(2 * (1/a² + sigma²)). Because erf
        // lies in [-1, 1], y lies in [0, 0.5]; for example x = 0 gives y = 0.5.
        double y =
                0.5D * (1.0D
                        - Math.abs(ErrorFunction.erf(x =
                                (b - this.mean)
                                        / StrictMath
                                                .sqrt(2.0D
                                                        * ((1.0D / (a * a)) + sSqrd)))));
        // The exponential uses 2x², so it grows quickly as b moves away from the mean.
        return 1.0D / (1.0D - c) * (1.0D + 1.0D / sSqrd * (1.0D / (a * a))) * (1.0D - y)
                * (c + (1.0D - c) * y) * StrictMath.exp(x * 2.0D * x);
    }

    @Override
    public final String toString() {
        // Produces the class name followed by " (mean,sigma)", mean first.
        StringBuilder builder = new StringBuilder(getClass().getName());
        builder.append(" (");
        builder.append(this.mean);
        builder.append(',');
        builder.append(this.sigma);
        builder.append(')');
        return builder.toString();
    }
}
