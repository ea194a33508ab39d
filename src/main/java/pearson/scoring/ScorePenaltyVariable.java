/*
 * Computes a penalty for the items that fall short of a limit: the gap between the limit and the
 * number of items the factory reports as available, times the per-item penalty. For example, a
 * limit of 5 with 3 items available at 0.5 each gives 1.0.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class ScorePenaltyVariable
implements Evaluator {
    private final int limit;
    private final double penaltyPerItem;
    final NaplexEvaluatorFactory responseSource;

    ScorePenaltyVariable(NaplexEvaluatorFactory responseSource, int limit, double penaltyPerItem) {
        this.responseSource = responseSource;
        this.limit = limit;
        this.penaltyPerItem = penaltyPerItem;
    }

    @Override
    public final Variable2 compute(ProviderDescriptor data) {
        // Capping at the limit keeps the penalty at zero, never negative, when more items than the
        // limit are available.
        int numResponses = Math.min(this.limit, this.responseSource.getAvailableItems().length);
        int penalty = this.limit - numResponses;
        return new DecimalVariable(this.getVariableName(), (double)penalty * this.penaltyPerItem);
    }

    @Override
    public final String getVariableName() {
        return ScoreMode.SCORE_PENALTY.toString();
    }
}
