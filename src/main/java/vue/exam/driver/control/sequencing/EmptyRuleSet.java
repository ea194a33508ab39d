/*
 * Answers every rule-set query as though the item had no rules: no conditions, no variables, no
 * correct response, and correctConditionsMet returns false. DefaultSequenceItem falls back to one
 * shared instance when given no rule set, so its response processing stays disabled and each
 * model's key becomes the empty string.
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

final class EmptyRuleSet
implements ConditionalResponseSet
{
    @Override
	public final boolean correctConditionsMet()
    {
        return false;
    }

    @Override
	public final List<Variable2> evaluate()
    {
        // The empty list leaves DefaultSequenceItem's variable map empty after evaluate.
        return Collections.emptyList();
    }

    @Override
	public final List<ResponseCondition> getConditions()
    {
        return Collections.emptyList();
    }

    @Override
	public final List<ResponseCondition> getCorrectConditions()
    {
        return Collections.emptyList();
    }

    @Override
	public final List<ResponseCondition> getCorrectConditions(final ResponseModel response)
    {
        return Collections.emptyList();
    }

    @Override
	public final Set<String> getCorrectResponse(final ResponseModel response)
    {
        return Collections.emptySet();
    }

    @Override
	public final Set<String> getItemCorrectResponse(final ResponseModel response)
    {
        return Collections.emptySet();
    }

    @Override
	public final Collection<ImmutableResponseOperator> getCorrectResponseOperators()
    {
        return Collections.emptyList();
    }

    @Override
    public final Set<String> getIncorrectKey(List<String> correctKey, String identifier, int initialKey, int incorrectKeys) {
        // The Collections.empty results throw UnsupportedOperationException if changed, but this
        // returns a fresh mutable set.
        return new HashSet<>();
    }

    @Override
    public final Set<Set<String>> getIncorrectKeys(ImmutableResponseOperator operator, List<String> correctKey, String identifier, int initialKey, int incorrectKeys) {
        // Returns null rather than an empty set, so callers must check for null before iterating.
        return null;
    }

    @Override
    public final Collection<ImmutableResponseOperator> getAllCorrectResponseOperators() {
        return Collections.emptyList();
    }

    @Override
    public final List<List<ImmutableResponseOperator>> getAllCorrectResponseOperators(ResponseModel correctResponse) {
        // Like getIncorrectKey, this returns a fresh mutable list on each call.
        return new ArrayList<>();
    }

    @Override
	public final List<Variable2> getInitialVariables()
    {
        return Collections.emptyList();
    }

    @Override
	public final boolean isResponseLevelOperatorAvailable(final ResponseModel response)
    {
        return false;
    }

    @Override
	public final ConditionsResult correctConditionsMetForResponse(final String responseIdentifier)
    {
        // Reports CORRECT_CONDITIONS_NA for any identifier, because no conditions exist.
        return ConditionsResult.CORRECT_CONDITIONS_NA;
    }
}
