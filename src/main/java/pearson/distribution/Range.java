/*
 * An immutable closed interval of BigDecimal bounds with a precomputed span, validated so that min
 * never exceeds max. It tests inclusive membership, classifies a value against the bounds, and
 * draws random values either uniformly across the span or through NormalSampler centred on the
 * midpoint. Equality compares the bounds by numeric value, ignoring scale.
 */
package pearson.distribution;

import java.math.BigDecimal;
import java.util.Random;

/**
 * a range of possible numeric values
 */
public class Range {
    private final BigDecimal max;
    private final BigDecimal min;
    private final BigDecimal span;

    public Range(final BigDecimal min, final BigDecimal max) {
        if (min == null) {
            throw new NullPointerException("Null: min");
        }

        if (max == null) {
            throw new NullPointerException("Null: max");
        }

        if (min.compareTo(max) > 0) {
            throw new IllegalArgumentException(String.format("min [%s] can not be greater than max [%s]", min, max));
        }

        this.min = min;
        this.max = max;
        // The span is the width used by sample: min 2 and max 5 give 3.
        span = max.subtract(min);
    }

    public Range(final String min, final String max) {
        if (min == null) {
            throw new NullPointerException("Null: min");
        }

        if (min.isEmpty()) {
            throw new IllegalArgumentException("Empty: min");
        }

        if (max == null) {
            throw new NullPointerException("Null: max");
        }

        if (max.isEmpty()) {
            throw new IllegalArgumentException("Empty: max");
        }

        // BigDecimal parsing throws NumberFormatException for non-numeric text, before the order
        // check runs.
        this.min = new BigDecimal(min);
        this.max = new BigDecimal(max);

        if (this.min.compareTo(this.max) > 0) {
            throw new IllegalArgumentException(String.format("min [%s] can not be greater than max [%s]", min, max));
        }

        span = this.max.subtract(this.min);
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Range range = (Range) o;

        // compareTo ignores scale, so [1.0, 2] equals [1.00, 2.0].
        if ((max.compareTo(range.max) != 0) || (min.compareTo(range.min) != 0)) {
            return false;
        }

        return true;
    }

    /**
     * @return upper bound of this Range
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * @return lower bound of this Range
     */
    public BigDecimal getMin() {
        return min;
    }

    public int hashCode() {
        int result;
        // Trailing zeros are stripped so that bounds equal by compareTo, such as 1.0 and 1.00,
        // produce the same hash.
        result = min.stripTrailingZeros().hashCode();
        result = 31 * result + max.stripTrailingZeros().hashCode();
        return result;
    }

    /**
     * @param value a BigDecimal instance
     * @return true if specified number is within (inclusive) this range; false otherwise
     */
    public boolean contains(final BigDecimal value) {
        if (value == null) {
            throw new NullPointerException("Null: value");
        }

        if ((min.compareTo(value) <= 0) && (max.compareTo(value) >= 0)) {
            return true;
        }

        return false;
    }

    public BigDecimal sample(final Random random) {
        if (random == null) {
            throw new NullPointerException("Null: random");
        }

        // Adds a fraction of the span in [0, 1) to min: with min 2, span 3 and a draw of 0.5, the
        // result is 3.5. The double is converted exactly, so the result carries many decimal
        // places until a caller rescales it.
        return min.add(span.multiply(new BigDecimal(random.nextDouble())));
    }

    public BigDecimal sampleNormal(final Random random) {
        // Midpoint and scale come from the bounds: min 0 and max 6 give a mean of 3 and a scale of
        // (0 - 6) / 6 = -1 passed to the sampler.
        final BigDecimal mean = min.add(max).divide(new BigDecimal(2));
        final BigDecimal stdDev = new BigDecimal(min.subtract(max).doubleValue() / 6);

        return new BigDecimal(NormalSampler.sample(random, mean.doubleValue(), stdDev.doubleValue()));
    }

    /**
     * Max is tested before min, so for [1, 5]: 6 is OVER_MAX, 5 is AT_MAX, 1 is AT_MIN, 0 is
     * UNDER_MIN and 3 is IN_RANGE. A zero-width range [2, 2] classifies 2 as AT_MAX.
     */
    public RangePosition classify(BigDecimal value) {
        if (value.compareTo(this.getMax()) > 0) {
            return RangePosition.OVER_MAX;
        }

        if (value.compareTo(this.getMax()) == 0) {
            return RangePosition.AT_MAX;
        }

        if (value.compareTo(this.getMin()) == 0) {
            return RangePosition.AT_MIN;
        }

        if (value.compareTo(this.getMin()) < 0) {
            return RangePosition.UNDER_MIN;
        }

        return RangePosition.IN_RANGE;
    }

    public String toString() {
        // Prints the bounds as given, for example "[2, 5]".
        return new StringBuilder("[").append(min).append(", ").append(max).append("]").toString();
    }
}
