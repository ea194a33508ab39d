/*
 * Decides whether an adaptive test is complete and returns the answer as a COMPLETE boolean
 * variable. It reports TRUE once the item count from the shared ThetaStoppingRuleEvaluator reaches
 * the maximum. Between the minimum and maximum counts, it also reports TRUE once theta has moved
 * by less than thetaDelta since the last recorded theta.
 */
package pearson.scoring;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import vue.exam.driver.control.evaluators.BooleanVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class ThetaDeltaStoppingEvaluator implements Evaluator {

    private final double thetaDelta;
    private final ThetaStoppingRuleEvaluator state;

    private final int maxItems;
    private final int minItems;

    /**
     * Null until the first compute call, which seeds it with the initial theta and an item count
     * of zero.
     */
    private Double previousTheta;
    private int previousItemCount;
    private AtomicBoolean ruleLogged = new AtomicBoolean(false);

    ThetaDeltaStoppingEvaluator(final double thetaDelta, final int min, final int max, @NotNull final ThetaStoppingRuleEvaluator state) {
        this.thetaDelta = thetaDelta;
        this.minItems = min;
        this.maxItems = max;
        this.state = state;
    }

    @Override
    public final Variable2 compute(final ProviderDescriptor itemId) {
        if (this.previousTheta == null) {
            this.previousTheta = this.state.getInitialTheta();
            this.previousItemCount = 0;
        }

        String result = "FALSE";

        final int currentItemCount;
        if ((currentItemCount = this.state.getItemCount()) >= this.maxItems) {
            result = "TRUE";
        }

        // When the count has not grown past the last recorded count, no theta comparison is made
        // and only the maximum-items test decides.
        if (currentItemCount > this.previousItemCount) {
            final double theta = this.state.getTheta();

            if (currentItemCount < this.minItems || currentItemCount >= this.maxItems) {
                this.previousTheta = theta;
                this.previousItemCount = currentItemCount;
            } else {
                // For example, with thetaDelta 0.05, a move from 1.20 to 1.23 (a difference of
                // 0.03) stops the test. On a stop the recorded theta and count stay unchanged, so
                // later calls keep comparing against that same baseline.
                if (Math.abs(theta - this.previousTheta) < this.thetaDelta) {

                    // The flag makes sure the stopping message is logged only once per evaluator.
                    if (!ruleLogged.get()) {

                        final StringBuilder builder = new StringBuilder();
                        builder.append("Stopping rule has been reached with a difference less than specified theta change. ");
                        builder.append("rule=ThetaCAT, currentTheta=").append(theta);
                        builder.append(", previousTheta=").append(this.previousTheta);
                        builder.append(", thetaDifference=").append(Math.abs(theta - this.previousTheta));
                        builder.append(", specifiedThetaDelta=").append(this.thetaDelta);
                        ThetaCatEvaluatorFactory.logger.info(builder.toString());
                        ruleLogged.set(true);
                    }

                    result = "TRUE";

                } else {
                    result = "FALSE";
                    this.previousTheta = theta;
                    this.previousItemCount = currentItemCount;
                }
            }
        }

        return new BooleanVariable("COMPLETE", result);
    }

    @Override
    public final String getVariableName() {
        return "COMPLETE";
    }

}
