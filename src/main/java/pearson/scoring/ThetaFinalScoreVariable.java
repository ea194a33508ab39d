/*
 * Produces the final ability estimate for an adaptive section. Each compute reads the items from
 * the environment. When their count differs from the last call, it reruns the interim score
 * evaluation and then picks an estimate. If responses are uniformly signed, the estimate sits just
 * below the minimum theta or just above the maximum. Otherwise the estimator chooses a theta over
 * a 0.0001-step grid. The result is cached until the item count changes.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;

final class ThetaFinalScoreVariable
implements Evaluator {
    private final EvaluatorEnvironment itemSource;
    private final ActAdaptiveSectionFactory estimator;
    private final double minTheta;
    private final double maxTheta;
    /**
     * Starts at a value no array length can have, so the first call always computes.
     */
    private int itemCount = Integer.MIN_VALUE;
    private double finalScore = Double.NaN;

    ThetaFinalScoreVariable(ActAdaptiveSectionFactory estimator, EvaluatorEnvironment itemSource, double minTheta, double maxTheta) {
        if (maxTheta < minTheta) {
            throw new IllegalArgumentException("Min initial theta exceeds max initial theta: " + minTheta + " > " + maxTheta);
        }
        this.estimator = estimator;
        this.itemSource = itemSource;
        this.minTheta = minTheta;
        this.maxTheta = maxTheta;
    }

    @Override
    public final Variable2 compute(ProviderDescriptor data) {
        SequenceItem[] items = this.itemSource.getItems(true);
        if (items.length != this.itemCount) {
            double finalScore;
            this.itemCount = items.length;
            this.estimator.scoreFlag = true;
            this.estimator.evaluate("INTERIMSCORE", null);
            double multiplier = 10000.0;
            switch (ActAdaptiveSectionFactory.getUniformResponseSign(items)) {
                case Integer.MIN_VALUE: 
                case -1: 
                    // For example, a minimum of -3.0 gives (-30000 - 1) / 10000 = -3.0001, one
                    // grid step outside the range.
                    finalScore = (this.minTheta * 10000.0 - 1.0) / 10000.0;
                    break;
                case 1: 
                    finalScore = (this.maxTheta * 10000.0 + 1.0) / 10000.0;
                    break;
                default: {
                    // For example, bounds of -3.0 and 3.0 give 30000 - (-30000) + 1 = 60001 grid
                    // points, running from -3.0 to 3.0.
                    int numThetas = (int)(this.maxTheta * 10000.0) - (int)(this.minTheta * 10000.0) + 1;
                    double[] thetasToConsider = new double[numThetas];
                    int j = (int)(this.minTheta * 10000.0);
                    for (int i = 0; i < numThetas; ++i) {
                        thetasToConsider[i] = (double)(j++) / 10000.0;
                    }
                    finalScore = ActAdaptiveSectionFactory.estimateTheta(thetasToConsider, items);
                }
            }
            this.finalScore = finalScore;
        }
        return new DecimalVariable(this.getVariableName(), this.finalScore);
    }

    @Override
    public final String getVariableName() {
        return "FINALSCORE";
    }
}
