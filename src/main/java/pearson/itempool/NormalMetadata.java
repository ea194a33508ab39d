/*
 * Generates a metadata value from a mean and standard deviation parsed at construction, using the
 * twelve-uniform approximation in NormalSampler, and returns it as text rounded to eight decimal
 * places.
 */
package pearson.itempool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

import pearson.distribution.NormalSampler;

class NormalMetadata implements MetadataSpec {

    private final String name;
    private final Double mean;
    private final Double stdDev;

    NormalMetadata(final String name, final String mean, final String stdDev) {
        if (name == null) {
            throw new NullPointerException("Null: name");
        }

        if (name.isEmpty()) {
            throw new IllegalArgumentException("Empty: name");
        }

        if (mean == null) {
            throw new NullPointerException("Null: mean");
        }

        if (mean.isEmpty()) {
            throw new IllegalArgumentException("Empty: mean");
        }

        if (stdDev == null) {
            throw new NullPointerException("Null: stdDev");
        }

        if (stdDev.isEmpty()) {
            throw new IllegalArgumentException("Empty: stdDev");
        }

        this.name = name;
        // Double.valueOf throws NumberFormatException for non-numeric text, so bad values fail
        // while the pool is being parsed rather than during generation.
        this.mean = Double.valueOf(mean);
        this.stdDev = Double.valueOf(stdDev);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String generate(final Random random) {
        // With mean 10, standard deviation 2 and twelve draws summing to 6.5, the result is 10 +
        // 0.5 × 2 = 11, returned as "11.00000000".
        return new BigDecimal(NormalSampler.sample(random, mean, stdDev)).setScale(8, RoundingMode.HALF_UP).toString();

    }
}
