/*
 * Draws a random starting ability for an adaptive section from a table of theta values. The draw
 * is limited to the span between a minimum and a maximum theta, both of which must appear in the
 * table. The first compute picks the value and caches it, so every later call returns the same
 * variable whatever descriptor is passed.
 */
package pearson.scoring;

import java.util.List;
import java.util.Random;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class InitialAbilityVariable
implements Evaluator {
    private final double[] thetaValues;
    private final double minTheta;
    private final double maxTheta;
    /**
     * Supplied by the caller; a seeded generator makes the draw repeatable.
     */
    private final Random random;
    private DecimalVariable cachedVariable;

    InitialAbilityVariable(Random random, double minTheta, double maxTheta, List<Double> thetaTable) {
        this.random = random;
        if (maxTheta < minTheta) {
            throw new IllegalArgumentException("Min initial theta exceeds max initial theta: " + minTheta + " > " + maxTheta);
        }
        if (thetaTable == null) {
            throw new IllegalArgumentException("Null: thetas");
        }
        // contains uses Double equality, so a bound must match a table entry exactly; for example,
        // 0.5 does not match an entry of 0.50001.
        if (!thetaTable.contains(new Double(minTheta))) {
            throw new IllegalArgumentException("List of thetas does not contain min initial theta");
        }
        if (!thetaTable.contains(new Double(maxTheta))) {
            throw new IllegalArgumentException("List of thetas does not contain max initial theta");
        }
        this.thetaValues = ActAdaptiveSectionFactory.toSortedArray(thetaTable);
        this.maxTheta = maxTheta;
        this.minTheta = minTheta;
    }

    @Override
    public final Variable2 compute(ProviderDescriptor data) {
        double theta;
        if (this.cachedVariable == null) {
            // Equal bounds need no random draw, and the table is not consulted.
            if (this.minTheta == this.maxTheta) {
                theta = this.minTheta;
            } else {
                // first position of the min theta
                int min = 0;
                for (int i = 0; i < this.thetaValues.length; ++i) {
                    if (Double.compare(this.thetaValues[i], this.minTheta) == 0) {
                        min = i;
                        break;
                    }
                }
                // last position of the max theta
                int max = this.thetaValues.length;
                for (int i = this.thetaValues.length - 1; i >= 0; --i) {
                    if (Double.compare(this.thetaValues[i], this.maxTheta) == 0) {
                        max = i;
                        break;
                    }
                }
                // Picks a table index from min inclusive to max inclusive, so both bounds can be
                // drawn when min and max differ.
                theta = this.thetaValues[min + this.random.nextInt(max - min + 1)];
            }
            this.cachedVariable = new DecimalVariable(this.getVariableName(), theta);
        }
        return this.cachedVariable;
    }

    @Override
    public final String getVariableName() {
        return "INITIALABILITY";
    }
}
