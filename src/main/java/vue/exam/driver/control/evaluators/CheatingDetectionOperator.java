/*
 * Wraps a video response as an operator whose result is the response's own cheating flag, so a
 * response condition can act on detected cheating. It offers no correct responses and describes
 * itself as CHEATING_OCCURRED with the response's name and key.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * Response operator to determine if any cheating was detected on the given
 * ResponseModel. Only supported on VideoResponses.
 *
 */
public class CheatingDetectionOperator implements ResponseOperator {
    private final pearson.response.ResponseModel target;

    public CheatingDetectionOperator(pearson.response.ResponseModel responseModel) {
        if (responseModel == null) {
            throw new IllegalArgumentException("Null: responseModel");
        }

        // Non-video models are refused at construction, so every instance holds a VideoResponse.
        if (!(responseModel    instanceof pearson.response.VideoResponse)) {
            throw new IllegalArgumentException(
                "Cheating detection only supports video response types.");
        }

        this.target = responseModel;
    }

    @Override
    public boolean isPerformActionsAllowed(boolean conditionMet, EvaluationTrigger evaluationTrigger) {
        // Actions are allowed whether or not cheating was detected, so ResponseCondition.evaluate
        // runs them on every matching trigger.
        return true;
    }

    @Override
    public boolean evaluate(final EvaluationTrigger evaluationTrigger) {
        return target.isCheatingDetected();
    }

    @Override
    public List<String> getCorrectResponses(pearson.response.ResponseModel response) {
        return Collections.emptyList();
    }

    @Override
    public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
        return new ImmutableResponseOperatorImpl(
                ResponseOperatorType.CHEATING_OCCURRED, target.getName(),target.getKey());
    }
}
