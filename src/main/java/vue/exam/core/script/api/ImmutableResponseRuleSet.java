package vue.exam.core.script.api;

import java.util.List;

/**
 * A Response Rule Set is a set of {@link ImmutableResponseCondition}'s, which in turn are
 * each related to a set of top-level (i.e. unnested) response operators.
 *
 */
public interface ImmutableResponseRuleSet extends Scriptable
    {
    /**
     * Returns the list of all response conditions (correct and incorrect)
     */
    public List<ImmutableResponseCondition> getConditions();

    /**
     * Returns only the correct response conditions
     */
    public List<ImmutableResponseCondition> getCorrectConditions();

    /**
     * Returns all the initial variables for this rule set.
     */
    public List<ImmutableVariable> getInitialVariables();
    }
