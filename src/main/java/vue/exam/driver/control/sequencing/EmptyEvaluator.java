/*
 * Supplies a do-nothing ConditionalResponseSet that keeps no state. Its queries answer with no
 * conditions, no variables, no correct responses and no operators, and its condition checks report
 * false or CORRECT_CONDITIONS_NA. Callers can hold this object where an evaluator is required but
 * none applies. Being package-private, final and stateless, one instance can be shared freely.
 */
package vue.exam.driver.control.sequencing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pearson.response.ResponseModel;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.ConditionsResult;
import vue.exam.driver.control.evaluators.ResponseCondition;
import vue.exam.driver.control.evaluators.Variable2;

final class EmptyEvaluator implements ConditionalResponseSet {

    /**
     * Reporting false means no response can be judged correct through this evaluator.
     */
    @Override
    public final boolean correctConditionsMet() {
        return false;
    }

    @Override
    public final List<Variable2> evaluate() {
        return Collections.emptyList();
    }

    @Override
    public final List<ResponseCondition> getConditions() {
        return Collections.emptyList();
    }

    @Override
    public final List<ResponseCondition> getCorrectConditions() {
        return Collections.emptyList();
    }

    @Override
    public final List<ResponseCondition> getCorrectConditions(final ResponseModel response) {
        return Collections.emptyList();
    }

    @Override
    public final Set<String> getCorrectResponse(final ResponseModel response) {
        return Collections.emptySet();
    }

    @Override
    public final Set<String> getItemCorrectResponse(final ResponseModel response) {
        return Collections.emptySet();
    }

    @Override
    public final Collection<ImmutableResponseOperator> getCorrectResponseOperators() {
        return Collections.emptyList();
    }

    /**
     * Unlike the Collections.empty results elsewhere, this returns a fresh mutable set, so a
     * caller may add keys to it.
     */
    @Override
    public final Set<String> getIncorrectKey(final List<String> responses, final String instanceId,
            final int submission, final int incorrectSubmission) {
        return new HashSet<>();
    }

    @Override
    public final Set<Set<String>> getIncorrectKeys(final ImmutableResponseOperator operator, final List<String> responses,
            final String instanceId, final int submission, final int incorrectSubmission) {
        return null;
    }

    @Override
    public final Collection<ImmutableResponseOperator> getAllCorrectResponseOperators() {
        return Collections.emptyList();
    }

    @Override
    public final List<List<ImmutableResponseOperator>> getAllCorrectResponseOperators(final ResponseModel response) {
        // A new ArrayList is returned here, so the caller receives a list it can extend.
        return new ArrayList<>();
    }

    @Override
    public final List<Variable2> getInitialVariables() {
        return Collections.emptyList();
    }

    @Override
    public final boolean isResponseLevelOperatorAvailable(final ResponseModel response) {
        return false;
    }

    /**
     * NA rather than a met or unmet result, since no response set has conditions here.
     */
    @Override
    public final ConditionsResult correctConditionsMetForResponse(final String responseSetId) {
        return ConditionsResult.CORRECT_CONDITIONS_NA;
    }

}
