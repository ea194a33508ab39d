/*
 * Converts the final score into an unadjusted true score using a sorted conversion table. A score
 * that is a table key maps directly to its value. A score between two keys is linearly
 * interpolated between their values, and a score outside the table throws. The result is scaled to
 * 15 decimal places, rounding half up, and cached until the final score read from the evaluator
 * changes.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.util.SortedMap;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class UnadjustedTrueScoreVariable
implements Evaluator {
    private final ConfigurableEvaluator evaluator;
    private final SortedMap<Double, Double> conversions;
    /**
     * NaN compares unequal to everything, so the first call always converts.
     */
    private double lastScore = Double.NaN;
    private DecimalVariable cachedScore;

    UnadjustedTrueScoreVariable(ConfigurableEvaluator e, SortedMap<Double, Double> thetaTable) {
        this.evaluator = e;
        if (thetaTable == null) {
            throw new IllegalArgumentException("Null: conversions");
        }
        if (thetaTable.isEmpty()) {
            throw new IllegalArgumentException("Empty: conversions");
        }
        this.conversions = thetaTable;
    }

    @Override
    public final Variable2 compute(ProviderDescriptor data) {
        BigDecimal trueScore;
        // The evaluator is asked afresh on each call, and its object value is cast to Double.
        Double finalScore = (Double)this.evaluator.evaluate("FINALSCORE", null).objectValue();
        if (finalScore != this.lastScore) {
            this.lastScore = finalScore;
            Double phi = finalScore;
            if (!this.conversions.containsKey(phi)) {
                Double lowerKey = null;
                Double upperKey = null;
                // find the first key above the score and the key just before it
                for (Double next : this.conversions.keySet()) {
                    lowerKey = upperKey;
                    upperKey = next;
                    if (next.compareTo(phi) > 0) {
                        break;
                    }
                }
                if (lowerKey == null) {
                    throw new IllegalStateException("Final score off bottom of theta table: (" + phi + " < " + this.conversions.firstKey());
                }
                // Without a break every key lies below phi, and upperKey ends as the last key.
                if (upperKey.compareTo(phi) < 0) {
                    throw new IllegalStateException("Final score off top of theta table: (" + phi + " > " + this.conversions.lastKey());
                }
                if (lowerKey.compareTo(upperKey) == 0) {
                    trueScore = new BigDecimal(this.conversions.get(upperKey).doubleValue());
                    trueScore = trueScore.setScale(15, 4);
                } else {
                    // Values go through toString, so each BigDecimal holds the decimal text rather
                    // than the full binary expansion of the double.
                    BigDecimal y1 = new BigDecimal(this.conversions.get(upperKey).toString());
                    BigDecimal y0 = new BigDecimal(this.conversions.get(lowerKey).toString());
                    BigDecimal x1 = new BigDecimal(upperKey.toString());
                    BigDecimal x0 = new BigDecimal(lowerKey.toString());
                    BigDecimal targetValue = new BigDecimal(phi.toString());
                    // Computes y0 + (phi - x0) / (x1 - x0) * (y1 - y0). For example, with 1.0
                    // mapping to 20 and 2.0 to 30, a phi of 1.25 gives 20 + 0.25 * 10 = 22.5.
                    trueScore = targetValue.subtract(x0).setScale(15, 4).divide(x1.subtract(x0).setScale(15, 4), 15, 4).multiply(y1.subtract(y0).setScale(15, 4)).add(y0).setScale(15, 4);
                }
            } else {
                trueScore = new BigDecimal(this.conversions.get(phi).toString());
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, the same mode used by every scale
                // and divide in the interpolation.
                trueScore = trueScore.setScale(15, 4);
            }
            this.cachedScore = new DecimalVariable(this.getVariableName(), trueScore.toString());
        }
        return this.cachedScore;
    }

    @Override
    public final String getVariableName() {
        return "UNADJUSTEDTRUESCORE";
    }
}
