package pearson.distribution;

import java.util.Random;

public class NormalSampler {

    private NormalSampler() {
    }

    /**
     * Approximates a normally distributed value by summing twelve uniform samples.
     *
     * @param random a Random object
     * @param mean   mean of the distribution
     * @param stdDev standard deviation of the distribution
     * @return a randomly generated value on the normal distribution
     */
    public static double sample(final Random random, double mean, final double stdDev) {
        double sum = 0;

        for (int i = 0; i < 12; i++) {
            sum += random.nextDouble();
        }

        // The twelve uniforms sum to mean 6 and variance 1, so subtracting 6 gives a unit normal;
        // results never fall beyond 6 stdDev from the mean.
        return mean + ((sum - 6) * stdDev);
    }

}
