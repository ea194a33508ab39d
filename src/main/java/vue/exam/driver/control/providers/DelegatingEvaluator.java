/*
 * Wraps another ConditionProvider and forwards configure, evaluate and formattedCondition to it
 * unchanged.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;

public final class DelegatingEvaluator implements ConditionProvider {
    /**
     * Fixed at construction and checked non-null; all three calls go to this one instance.
     */
    private final ConditionProvider strategy;

    public DelegatingEvaluator(ConditionProvider strategy) {
        Validator.requireNonNull("evaluatorStrategy", strategy);
        this.strategy = strategy;
    }

    @Override
    public final void configure(ContentNode contentNode) {
        strategy.configure(contentNode);
    }

    @Override
    public final TriState evaluate(ContentKey key) {
        return strategy.evaluate(key);
    }

    @Override
    public final String formattedCondition(ContentKey key) {
        return strategy.formattedCondition(key);
    }
}
