package pearson.itempool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

import pearson.distribution.Range;

/**
 * Generates one piece of metadata (an attribute) from a range
 */
class RangeMetadata implements MetadataSpec {

    private final String name;
    /**
     * Built from the min and max strings, so parse and order errors come from Range.
     */
    private final Range range;
    private final DistributionType distribution;

    /**
     * @param name         name of this metadata item
     * @param min          lowest allowed value
     * @param max          largest allowed value
     * @param distribution uniform or normal
     */
    RangeMetadata(final String name, final String min, final String max, final String distribution) {
        if (name == null) {
            throw new NullPointerException("Null: name");
        }

        if (name.isEmpty()) {
            throw new IllegalArgumentException("Empty: name");
        }

        if (max == null) {
            throw new NullPointerException("Null: max");
        }

        if (max.isEmpty()) {
            throw new IllegalArgumentException("Empty: max");
        }

        if (distribution == null) {
            throw new NullPointerException("Null: distribution");
        }

        if (distribution.isEmpty()) {
            throw new IllegalArgumentException("Empty: distribution");
        }

        this.name = name;
        range = new Range(min, max);
        // Case-insensitive; a name other than uniform or normal throws IllegalArgumentException.
        this.distribution = DistributionType.valueOf(distribution.toUpperCase());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String generate(final Random random) {
        final BigDecimal value;

        if (DistributionType.UNIFORM.equals(distribution)) {
            // Eight decimal places, half up, matching NormalMetadata.
            value = range.sample(random).setScale(8, RoundingMode.HALF_UP);
        } else {
            // Any type other than UNIFORM takes this branch.
            value = range.sampleNormal(random).setScale(8, RoundingMode.HALF_UP);
        }

        return value.toString();
    }
}
